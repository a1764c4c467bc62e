/*
 * One-method callback that ApiUtil.taskOperate fires after a successful post.
 */
package com.ds.walucky.other

interface TaskOperateListener {
    fun cancel();
}
