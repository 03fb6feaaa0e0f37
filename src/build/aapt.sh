#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes into target/classes
# and generates R (app, framework/stocklib/social sub-packages and every library package) with aapt.
set -euo pipefail
cd "$(dirname "$0")/../.."
mkdir -p target/generated-sources/r target/classes
for a in target/aar/*.aar; do d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"; done
# The ViewPagerIndicator apklib: the sources the app uses (LinePageIndicator and its interface) become
# a source root of the build, its res goes to aapt below.
d=target/aar/viewpagerindicator
[ -d "$d" ] || unzip -qo "$d.apklib" -d "$d" AndroidManifest.xml 'res/*' \
  src/com/viewpagerindicator/LinePageIndicator.java src/com/viewpagerindicator/PageIndicator.java
for j in target/aar/*/classes.jar; do
  case $j in */monitor/*) continue;; esac
  (cd target/classes && unzip -qo "../../$j" -x 'META-INF/*')
done
libs=$(for m in target/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; done | sort -u | paste -sd:)
res=""; for d in target/aar/*/res; do [ -d "$d" ] && res="$res -S $d"; done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $res -A src/main/assets \
  --extra-packages "$libs:cn.galnorex.finance.framework:cn.galnorex.finance.stocklib:cn.galnorex.finance.social" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
