#!/bin/bash
# Unpacks the aar and apklib libraries that Maven copied to target/android-libs, puts each aar's classes into
# target/classes, and runs aapt once: R.java for the app and every library package, and the resource apk that
# Robolectric reads (named in com/android/tools/test_config.properties on the test classpath).
set -e
cd "$(dirname "$0")/.."
T=target; LIBS=$T/android-libs; GEN=$T/generated-sources/r; CONF=$T/generated-test-config/com/android/tools
mkdir -p $T/classes $GEN $CONF
RES=(); PKGS=()
for aar in $LIBS/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && PKGS+=("$p")
done
for apklib in $LIBS/*.apklib; do
  d=$LIBS/pulltorefresh; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$apklib" -d "$d"
  # The served 2.1.1 calls no refresh listener from setRefreshing(); the library's later sources do (its
  # callRefreshListener), and the app's auto-load relies on it (CollegeFragment): call it after the manual refresh.
  sed -i 's/^\t\t\tsetState(State.MANUAL_REFRESHING, doScroll);$/&\n\t\t\tif (null != mOnRefreshListener) { mOnRefreshListener.onRefresh(this); } else if (null != mOnRefreshListener2) { if (mCurrentMode == Mode.PULL_FROM_END) { mOnRefreshListener2.onPullUpToRefresh(this); } else { mOnRefreshListener2.onPullDownToRefresh(this); } }/' \
    "$d/src/com/handmark/pulltorefresh/library/PullToRefreshBase.java"
  RES+=(-S "$d/res"); PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -J $GEN -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets --extra-packages "$EXTRA" -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_
echo "android_resource_apk=$PWD/$T/app.ap_" > $CONF/test_config.properties
