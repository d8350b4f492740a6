#!/usr/bin/env bash
# Build step (generate-sources): puts each AAR's classes on the class path and has
# Debian's aapt generate R and the resource apk that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
aars="$target/aars"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# Each AAR (copied by maven-dependency-plugin) is unpacked beside itself.
find "$aars" -name '*.aar' | while read -r aar; do
  dir="${aar%.aar}"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done

# Each AAR's classes.jar and libs/*.jar go where javac and the tests find them.
for kind in main test; do
  out="$target/classes"; [ "$kind" = test ] && out="$target/test-classes"
  [ -d "$aars/$kind" ] || continue
  find "$aars/$kind" -name '*.jar' | while read -r jar; do
    unzip -qo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || true
  done
done

# Every AAR's res/ (actionbarsherlock's clashes with appcompat's) and its package.
res_args=(-S "$base/src/main/res")
packages="com.dorrivik.yunhetong.basiclib:com.dorrivik.yunhetong.basicres"
for manifest in $(find "$aars/main" -name AndroidManifest.xml | sort); do
  dir=$(dirname "$manifest")
  case "$dir" in *actionbarsherlock*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# ButterKnife: the classes that bind views but have no _ViewBinding source get one from its
# annotation processor (javac -proc:only; the errors of files outside the build don't stop it).
bindings="$target/generated-sources/bindings"
rm -rf "$bindings"; mkdir -p "$bindings"
sources=()
while read -r f; do
  [ -f "${f%.java}_ViewBinding.java" ] || compgen -G "${f%.java}\$*_ViewBinding.java" >/dev/null || sources+=("$f")
done < <(grep -rlE '@(BindView|OnClick|OnCheckedChanged|OnItemClick)\b' "$base/src/main/java" | grep -v '_ViewBinding\.java$')
if [ ${#sources[@]} -gt 0 ]; then
  opens=()
  for p in tree code util processing main comp; do opens+=("-J--add-opens=jdk.compiler/com.sun.tools.javac.$p=ALL-UNNAMED"); done
  javac "${opens[@]}" -proc:only -nowarn -encoding UTF-8 -s "$bindings" -d "$target/processor/out" \
    -processorpath "$(ls "$target"/processor/*.jar | tr '\n' ':')" \
    -cp "$(cat "$target/classpath.txt"):$target/classes" \
    -sourcepath "$base/src/main/java:$base/stubs/java:$target/generated-sources/r" \
    "${sources[@]}" >/dev/null 2>&1 || true
fi
