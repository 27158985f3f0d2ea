#!/usr/bin/env bash
# Unpacks the AARs (their classes into one folder), then makes R.java (for the app, its second package
# com.dortedex.net.revamp, zm.ultron.com and
# each AAR's package) and the resources file with Debian's aapt.
# Usage: aapt.sh <dir of .aar files> <classes dir> <R output dir> <resources.ap_> <framework-res.apk>
set -euo pipefail
aars=$1; classes=$2; gen=$3; out=$4; framework=$5
res=(); pkgs=(zm.ultron.com com.dortedex.net.revamp)
mkdir -p "$classes" "$gen"
for a in "$aars"/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$classes"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -J "$gen" -F "$out"
