#!/bin/sh
# Prepares the Android parts of a plain-Maven build. pom.xml runs it through
# exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# the AARs into $TARGET/aar/main (compile+runtime scope) and $TARGET/aar/test
# (test scope). It
#   1. unpacks every AAR into $TARGET/aar-unpacked/<scope>/<file>/,
#   2. unpacks each AAR's classes.jar and libs/*.jar into $TARGET/classes (main)
#      or $TARGET/test-classes (test): Maven puts those on the class paths,
#   3. runs Debian's aapt over the app's res/ plus every main AAR's res/, writing
#      R.java for the app and for each library package that uses resources to
#      $TARGET/generated-sources/aapt, and the binary resources (resources.arsc,
#      compiled XML, the binary manifest, assets) to $TARGET/resources.ap_, which
#      Robolectric loads (see com/android/tools/test_config.properties).
#
# Environment:
#   TARGET        ${project.build.directory}                          (required)
#   MANIFEST      the app's AndroidManifest.xml                         (required)
#   RES           the app's res/ directory                              (required)
#   ASSETS        the app's assets/ directory, if any
#   JAR           the JDK's jar tool, used only when unzip is missing
#   FRAMEWORK_RES framework-res.apk (default: Debian's android-framework-res)
#   R_PACKAGE     Java package for aapt's R of the app (aapt --custom-package),
#                 e.g. when the app's own R.java is hand-written in the sources
#   PINNED_R      hand-written R.java files: each `int NAME = VALUE;` inside
#                 `class TYPE` becomes <public type="TYPE" name="NAME" id="VALUE"/>,
#                 so the packaged resources get exactly those ids
#   SRC           the Java source root: a generated R.java whose twin exists
#                 there (hand-written) is dropped; the hand-written one wins
#   R_HELPERS     a list of `package method...` lines: aapt also writes R for each
#                 package, and each named string helper is added to it; the helper
#                 returns its argument unchanged (nothing is decoded)
set -eu
T=${TARGET:?}
MANIFEST=${MANIFEST:?}
RES=${RES:?}
JAR=${JAR:-jar}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/aapt
X=$T/aar-unpacked

# --- Debian's aapt and framework-res.apk (installed here when run as root) ---
need_pkgs() {
  command -v aapt >/dev/null 2>&1 || echo aapt
  [ -f "$FW" ] || echo android-framework-res
  command -v unzip >/dev/null 2>&1 || echo unzip
}
if [ -n "$(need_pkgs)" ] && [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
  echo "android-prepare: installing from Debian: $(need_pkgs | tr '\n' ' ')"
  apt-get update -qq >/dev/null
  # shellcheck disable=SC2046
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $(need_pkgs) >/dev/null
fi
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FW" ]; then
  echo "android-prepare: needs Debian's aapt and $FW: apt-get install aapt android-framework-res" >&2
  exit 1
fi

# unzip is far faster than one JVM per archive (jar xf): ~2 s against ~40 s here
if command -v unzip >/dev/null 2>&1; then
  extract() { mkdir -p "$2" && unzip -q -o "$1" -d "$2"; }
else
  extract() { mkdir -p "$2" && (cd "$2" && "$JAR" xf "$1"); }
fi

rm -rf "$X" "$GEN" "$T/aapt-pins"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes"

# aapt's arguments are collected in "$@" (safe with spaces in paths).
# -S order is priority: the app's res/ first, then the libraries'.
set -- package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" -J "$GEN" -F "$T/resources.ap_" -S "$RES"
if [ -n "${ASSETS:-}" ] && [ -d "$ASSETS" ]; then
  set -- "$@" -A "$ASSETS"
fi

# --- ids pinned by hand-written R classes: an extra res dir with values/public.xml.
# aapt 1 takes a <public> id only if values define it (an @+id in a layout is not
# enough), so every pinned id is also declared with <item type="id">. A pinned
# name that no resource has fails the build ("Public symbol ... is not defined").
# styleable is skipped (arrays and indexes, not ids), and so is attr: aapt 1 puts
# attr first (type 1) and aborts ("First type is not attr!") on any other; a style whose real name
# has underscores needs its pin written by hand in res/values/public.xml.
if [ -n "${PINNED_R:-}" ]; then
  mkdir -p "$T/aapt-pins/values"
  # shellcheck disable=SC2086
  awk '
    BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>"; print "<resources>" }
    match($0, /class [A-Za-z_]+/) { type = substr($0, RSTART + 6, RLENGTH - 6) }
    type != "styleable" && type != "attr" && match($0, /int [A-Za-z0-9_]+ *= *(0[xX][0-9a-fA-F]+|[0-9]+) *;/) {
      split(substr($0, RSTART + 4, RLENGTH - 5), kv, /[ =]+/)
      name = kv[1]; id = kv[2]; if (id !~ /^0[xX]/) id = sprintf("0x%08x", id)
      # R turns the dots of a style name into underscores: Theme_App is Theme.App
      if (type == "style") gsub(/_/, ".", name)
      if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
      printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, tolower(id)
    }
    END { print "</resources>" }' $PINNED_R > "$T/aapt-pins/values/public.xml"
  set -- "$@" -S "$T/aapt-pins"
fi

# --- the AARs ---
PKGS=""
for scope in main test; do
  dest=$T/classes
  [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$scope/$(basename "$aar" .aar)
    extract "$aar" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$dest"; fi
    done
    [ "$scope" = main ] || continue
    # A library needs an R class only if it uses resources: its R.txt is then
    # non-empty. (aapt 1 puts every resource id into each R.java it writes.)
    if [ -s "$d/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      if [ -n "$pkg" ]; then PKGS=$PKGS${PKGS:+:}$pkg; fi
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # Debian's aapt is aapt 1 from Android 10 (API 29):
      #  - it does not know the <id name=".."/> shorthand of newer AARs
      #    (lifecycle 2.6, savedstate 1.2, activity 1.6, ...): "Found tag id
      #    where item is expected";
      #  - framework-res.apk of API 29 has no android:lStar (API 31), which
      #    androidx.core >= 1.7 lists in declare-styleable ColorStateListItem.
      #    A local attr named android_lStar yields the same R field name
      #    (ColorStateListItem_android_lStar), so core's code still links.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
      set -- "$@" -S "$d/res"
    fi
  done
done
# what the jars' own metadata would mean in a class directory is not wanted there
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF" \
      "$T/classes/module-info.class" "$T/test-classes/module-info.class"

if [ -n "${R_PACKAGE:-}" ]; then set -- "$@" --custom-package "$R_PACKAGE"; fi
if [ -n "${R_HELPERS:-}" ] && [ -f "$R_HELPERS" ]; then
  for pkg in $(sed -e 's/#.*//' "$R_HELPERS" | awk 'NF { print $1 }'); do PKGS=$PKGS${PKGS:+:}$pkg; done
fi
if [ -n "$PKGS" ]; then set -- "$@" --extra-packages "$PKGS"; fi
aapt "$@"

# --- the string helpers that callers call on a generated R
if [ -n "${R_HELPERS:-}" ] && [ -f "$R_HELPERS" ]; then
  sed -e 's/#.*//' "$R_HELPERS" | while read -r pkg methods; do
    [ -n "$pkg" ] || continue
    r=$GEN/$(echo "$pkg" | tr . /)/R.java
    [ -f "$r" ] || continue
    body=""
    for m in $methods; do body="$body    public static String $m(String s) { return s; }\n"; done
    sed -i "0,/^public final class R {/s//public final class R {\n$body/" "$r"
  done
fi

# --- a hand-written R.java in the sources wins over aapt's twin (no duplicate class)
if [ -n "${SRC:-}" ]; then
  (cd "$GEN" && find . -name R.java) | while read -r r; do
    r=${r#./}
    if [ -f "$SRC/$r" ]; then
      echo "android-prepare: $SRC/$r is hand-written; dropping aapt's copy"
      rm -f "$GEN/$r"
    fi
  done
fi
