/*
 * Sends the app's HTTP requests through the xUtils x.http() client, binds images and downloads
 * files, and reports results through NetListener or FileDownLoadListener callbacks. Signed calls
 * go through post. It adds user and app fields, sorts the keys with sortMapByKey and signs them
 * with createSign and MD5. It then posts the fields and unwraps the c, r and m fields of the JSON
 * reply. The get, getFromUrl and uploadFile methods skip signing and pass the raw body to the
 * listener. All callers share one instance from instance().
 */
package com.ds.walucky.net;

import android.os.Environment;
import android.widget.ImageView;

import com.ds.walucky.R;
import com.ds.walucky.config.AppConfig;
import com.ds.walucky.utils.LogUtil;
import com.ds.walucky.utils.ShareUtils;
import com.ds.walucky.utils.ToastUtil;
import com.ds.walucky.utils.UserUtil;

import java.io.File;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NetUtil {
    /**
     * The constructor is private, so util, returned by instance(), is the only instance.
     */
    private NetUtil() {
    }

    public static NetUtil instance() {
        return util;
    }

    private static NetUtil util = new NetUtil();

    /**
     * Unless path is LOGIN, GETVERCODE or THIRDLOGIN, a user must be logged in. Every map value
     * must be non-null because each is sent through toString(). A non-null maps is modified in
     * place with the common fields.
     */
    public void post(String path, Map<String, Object> maps, final NetListener listener,
                     final Class clazz) {

        if (maps == null) {
            maps = new HashMap<>();
        }
        // Every other path reads user_id from the current login bean, so it needs the whole
        // getLoginBean().getUserInfo() chain to be present.
        if (!path.equals(Api.LOGIN) && !path.equals(Api.GETVERCODE)&&!path.equals(Api.THIRDLOGIN)) {
            maps.put("user_id", UserUtil.INSTANCE.getLoginBean().getUserInfo().getUser_id());
        }
        maps.put("login_type", AppConfig.INSTANCE.getAPPTYPE());
        maps.put("app_id", AppConfig.INSTANCE.getAPPID());
        // The millisecond timestamp and a random UUID make the signed content differ from request
        // to request.
        maps.put("time_stamp", "" + new Date().getTime());
        maps.put("nonce_str", UUID.randomUUID().toString());
        String requestAddr = BASEURL + "/" + path;
        RequestParams params = new RequestParams(requestAddr);
        // maps is never empty at this point, so sortMapByKey returns a key-sorted TreeMap rather
        // than null. That order is the order createSign concatenates in.
        Map<String, Object> requestMap = sortMapByKey(maps);
        // sign is added only after signing, and createSign also skips a key named sign, so the
        // signature never covers itself.
        requestMap.put("sign", createSign(requestMap, AppConfig.INSTANCE.getAPPSECRET()));
        for (Map.Entry<String, Object> entry : requestMap.entrySet()) {
            // Fields go out as form body parameters in sorted order. Empty values, which
            // createSign left out of the signature, are still sent.
            params.addBodyParameter(entry.getKey(), entry.getValue().toString());
        }
        LogUtil.INSTANCE.e("post request ", path);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.INSTANCE.e("netresponse", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply envelope carries c as a status code, r as the payload and m as a
                    // message. Only c equal to 1 counts as success. A missing c reads as 0 and is
                    // treated as a failure. r is handed on as a string for callers to parse.
                    if (jsonObject.optInt("c")
                            == 1) {
                        listener.success(jsonObject.optString("r"));
                    } else {
                        // Messages listed in toastShouldFilter are not shown, but fail still
                        // reports them to the listener.
                        if(!toastShouldFilter(jsonObject.optString("m"))) {
                            ToastUtil.INSTANCE.showToast(jsonObject.optString("m"));
                        }

                        listener.fail(jsonObject.optInt("c"), jsonObject.optString("m"));
                    }
                } catch (JSONException e) {
                    // This branch runs when the body is not a JSON object. The listener gets code
                    // -1.
                    ToastUtil.INSTANCE.showToast("数据解析异常");
                    listener.fail(-1, "数据解析异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.fail(-1, "网络错误");
                // In xUtils, isOnCallback is true when the error was thrown from inside a
                // callback, so the toast appears only for failures of the request itself.
                if (!isOnCallback) {
                    ToastUtil.INSTANCE.showToast("网络错误");
                    LogUtil.INSTANCE.e("neterr", ex.toString());
                }
                LogUtil.INSTANCE.e("neterr", ex.toString());


            }

            @Override
            public void onCancelled(CancelledException cex) {
                listener.fail(-1, "网络错误");
            }

            // xUtils calls this after success, error or cancel, so the listener sees success or
            // fail first and onFinished last.
            @Override
            public void onFinished() {
                listener.onFinished();
            }
        });
    }

    /**
     * Sends an unsigned GET to a path under BASEURL. No common fields are added, and success
     * receives the raw body rather than an unwrapped r.
     */
    public void get(String requestAddr, Map<String, Object> maps, final NetListener listener) {
        requestAddr = BASEURL + "/" + requestAddr;
        RequestParams params = new RequestParams(requestAddr);
        if (maps != null) {
            // sortMapByKey returns null for an empty map, which is why the result is checked again
            // before its entries are added as request parameters.
            Map<String, Object> requestMap = sortMapByKey(maps);
            if (requestMap != null) {
                for (Map.Entry<String, Object> entry : requestMap.entrySet()) {
                    params.addParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.INSTANCE.e("getresponse", result);
                listener.success(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.fail(-1, "网络错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                listener.fail(-1, "网络错误");
            }

            @Override
            public void onFinished() {
                listener.onFinished();
            }
        });
    }

    /**
     * Works like the GET above, but requestAddr is used as a full URL without the BASEURL prefix.
     */
    public void getFromUrl(String requestAddr, Map<String, Object> maps, final NetListener listener) {
        RequestParams params = new RequestParams(requestAddr);
        if (maps != null) {
            Map<String, Object> requestMap = sortMapByKey(maps);
            if (requestMap != null) {
                for (Map.Entry<String, Object> entry : requestMap.entrySet()) {
                    params.addParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.INSTANCE.e("getresponse", result);
                listener.success(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.fail(-1, "网络错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                listener.fail(-1, "网络错误");
            }

            @Override
            public void onFinished() {
                listener.onFinished();
            }
        });
    }

    /**
     * Sends a fire-and-forget GET to a full URL. The body is only printed to standard output, and
     * errors and cancellation are ignored.
     */
    public void get(String requestAddr, Map<String, Object> maps) {
        RequestParams params = new RequestParams(requestAddr);
        if (maps != null) {
            Map<String, Object> requestMap = sortMapByKey(maps);
            if (requestMap != null) {
                for (Map.Entry<String, Object> entry : requestMap.entrySet()) {
                    params.addParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.print(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Posts the file at filePath, unsigned, as a multipart field named file to the full URL
     * requestAddr. The raw reply goes to success.
     */
    public void uploadFile(String requestAddr, String filePath, final NetListener listener) {
        RequestParams params = new RequestParams(requestAddr);
        params.setMultipart(true);
        params.addBodyParameter("file", new File(filePath));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.success(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.fail(-1, "网络错误");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                listener.fail(-1, "网络错误");

            }

            @Override
            public void onFinished() {
                listener.onFinished();
            }
        });
    }


    /**
     * Loading and failure show the same launcher drawable. isCircle crops the image round, and
     * FIT_XY stretches it to fill the view.
     */
    public void bindImage(String path, ImageView imageView, boolean isCircle) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setCircular(isCircle);
        builder.setFailureDrawableId(R.drawable.ic_launcher_foreground);
        builder.setImageScaleType(ImageView.ScaleType.FIT_XY);
        builder.setLoadingDrawableId(R.drawable.ic_launcher_foreground);
        // With the memory cache off, each bind loads the image again instead of reusing a decoded
        // bitmap held in memory.
        builder.setUseMemCache(false);
        x.image().bind(imageView, path, builder.build());

    }

    /**
     * Throws before any request if external storage is not mounted. Otherwise it saves the
     * download as fileName plus .jpg in the external storage root.
     */
    public void downLoadFile(String path, final String fileName, final FileDownLoadListener listener)
            throws Exception {
        RequestParams params = new RequestParams(path);
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            throw new Exception("sd card not found");
        }
        params.setSaveFilePath(
                Environment.getExternalStorageDirectory() + "/" + fileName + ".jpg");
        params.setAutoRename(true);
        x
                .http()
                .get(params, new Callback.ProgressCallback<File>() {

                    @Override
                    public void onCancelled(CancelledException cex) {
                        listener.fail();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        listener.fail();
                    }

                    @Override
                    public void onFinished() {
                        listener.finish();
                    }

                    @Override
                    public void onLoading(long max, long current,
                                          boolean progress) {
                        // Progress is a whole percentage: with max 2000 and current 500,
                        // 500*100/2000 gives 25. Multiplying before dividing keeps the result from
                        // truncating to 0. When max is zero or less, no progress is sent.
                        if (max > 0) listener.progress(current * 100 / max);
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onSuccess(File result) {
                        // Only the bare fileName is stored under the headimage key, and this
                        // happens before success is reported.
                        ShareUtils.save("headimage", fileName);
                        listener.success(result);
                    }
                });
    }

    /**
     * Returns null for a null or empty map, so callers must check for null. Otherwise it returns a
     * new TreeMap copy in ascending key order and leaves oriMap untouched. For example, the keys
     * user_id, app_id and time_stamp come out as app_id, time_stamp, user_id.
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        // compareTo orders keys by UTF-16 code unit, so upper-case keys sort before lower-case
        // ones.
        Map<String, Object> sortedMap = new TreeMap<String, Object>(new MapKeyComparator());
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    // The system property walucky.baseurl points the app at another back end, such as the stand-in in stubs/.
    private static final String BASEURL = System.getProperty("walucky.baseurl", "http://203.0.113.10:8080/frog-web");

    /**
     * Joins key=value& pairs in the map's iteration order, so a sorted map gives a stable string.
     * It then appends app_secert=secret_key and returns upper-case MD5 hex. For example,
     * {app_id=7, nonce_str=n, sign=x} with secret s hashes app_id=7&nonce_str=n&app_secert=s.
     */
    public String createSign(Map<String, Object> params, String secret_key) {
        StringBuffer sb = new StringBuffer();
        //按参数的遍历顺序拼接 key=value&
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key  = entry.getKey();
            // toString runs before the checks, so every value must be non-null. A value that turns
            // into an empty string is left out of the signature.
            String value = entry.getValue().toString();
            //参数值为空,参数名为sign,app_secert,qr_code_id不参加签名
            if (value == null || "".equals(value) || "sign".equals(key) || "app_secert".equals(key) || "qr_code_id".equals(key)) {
                continue;
            }
            else{
                // Pairs are joined as raw strings, without URL encoding.
                sb.append(key + "=" + value + "&");
            }

        }
        // post uses the secret only here and never sends it as a body field.
        sb.append("app_secert="+secret_key);
        return MD5(sb.toString()).toUpperCase();
    }

    /**
     * 进行MD5加密
     *
     * @param info
     *            要加密的信息
     * @return String 加密后的字符串
     */
    public final String MD5(String info) {
        // 用来将字节转换成 16 进制表示的字符
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes uses the platform default charset, so non-ASCII values are hashed in that
            // encoding.
            byte[] strTemp = info.getBytes();
            // 使用MD5创建消息摘要
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            // An MD5 digest is 16 bytes, so str holds 32 hex characters.
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            // 将每个字节转换成两个十六进制字符
            for (int i = 0; i < j; i++) {
                // The byte is sign-extended before the shift, and the & 0xf mask keeps only one
                // nibble. For example, byte 0xAB (-85) yields a, then b.
                byte byte0 = md[i];
                // 取字节中高 4 位的数字转换
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // 取字节中低 4 位的数字转换
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // The upper-casing turns a hex digest such as ab12 into AB12.
            return new String(str).toUpperCase();
        } catch (Exception e) {
            // Returns null when hashing fails, for example when no MD5 provider is available.
            return null;
        }

    }

    /**
     * Compares the message exactly and case-sensitively against a fixed list. optString gives an
     * empty string rather than null, so toast is never null here.
     */
    private boolean toastShouldFilter(String toast) {
        String[] toasts = {"非首次登录", "您还有进行中的任务，不能进行扫码，请完成后进行扫码"};
        for (String t : toasts){
            if (toast.equals(t)){
                return true;
            }
        }

        return false;
    }
}
