#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#   $1 = target dir, $2 = app package, $3 = aapt binary, $4 = framework-res.apk
set -euo pipefail
T="$1"; PKG="$2"; AAPT="$3"; FW="$4"
BASE="$(cd "$(dirname "$0")" && pwd)"
GEN="$T/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN" "$T/classes" "$T/test-classes" "$T/android"

# explode each AAR (copied by maven-dependency-plugin) with the JDK's jar tool
for kind in aar test-aar; do
  rm -rf "$T/${kind}s"; mkdir -p "$T/${kind}s"
  for f in "$T/${kind}-files"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    # test-scope copy also contains the main AARs: keep only test-only ones
    [ "$kind" = test-aar ] && [ -f "$T/aar-files/$n.aar" ] && continue
    mkdir -p "$T/${kind}s/$n"
    (cd "$T/${kind}s/$n" && jar xf "$f")
  done
done

# AAR classes -> target/classes (main) and target/test-classes (test-only AARs)
for d in "$T"/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
  done
done
for d in "$T"/test-aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$T/test-classes" && jar xf "$j")
  done
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

# resource dirs and packages of the AARs
SARGS=(); PKGS=()
for d in "$T"/aars/*/; do
  m="$d/AndroidManifest.xml"
  [ -f "$m" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then SARGS+=(-S "$d/res"); fi
done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
PKGS+=(com.qmuiteam.qmui)  # QMUI stand-in: its R comes from these resources
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${SARGS[@]}" \
  "${ASSETS[@]}" \
  -I "$FW" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$T/android/resources.ap_"
cp "$BASE/src/main/AndroidManifest.xml" "$T/android/AndroidManifest.xml"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, resources at $T/android/resources.ap_"
