#!/usr/bin/env python3
"""
Rewrite an exploded AAR res/ tree (in place) into something Debian's aapt v1 (Android 10) accepts.
aapt2-era constructs that aapt v1 rejects:
  1. <id name="x"/>                         -> <item type="id" name="x"/>
     ("Found tag id where item is expected"; lifecycle>=2.9/activity>=1.11/savedstate>=1.3/core-viewtree)
  2. duplicate <attr> inside one <declare-styleable>   -> keep the first
     ('Attribute "android:translationX" has already been defined'; constraintlayout 2.2.x)
  3. <macro name="m">value</macro> + @macro/m references -> value inlined, macro dropped
     ("Found tag macro where item is expected"; material >= 1.7)
  4. <attr format="dimension" name="android:translationX"/> inside a styleable -> format dropped
     ('Attribute "android:translationX" has already been defined'; constraintlayout 2.2.x)
  5. forward references "@id/x" (x declared later in the same file with @+id/x) -> "@+id/x"
     ("No resource found that matches the given name (at 'checkedButton' with value '@id/...')";
     material >= 1.x time picker layouts)
  6. <dimen name="x">30%</dimen>             -> <item name="x" type="dimen">30%</item>
     ("Fraction types not allowed (at 'm3_fab_corner_size' with value '30%')"; material >= 1.5)
  7. res/navigation*/ (resource type unknown to aapt v1: "invalid resource directory name")
     -> moved to res/xml*/, "@navigation/x" -> "@xml/x"; the moved names are appended to
     NAV_ALIAS_FILE so that R.navigation.x can be re-added to R.java afterwards (--alias-navigation)
  8. <font name="x">@font/y</font> in values -> <item name="x" type="font">@font/y</item>
     ("Found tag font where item is expected"; places >= 4)
Framework resources newer than API 29 (android:lStar, @android:color/system_*) are NOT touched here:
they are resolved by the API-35 delta stub passed to aapt with -I (see framework-delta/).
usage: fix_aar_res.py [--nav-alias-file NAV_ALIAS_FILE] RES_DIR...
       fix_aar_res.py --alias-navigation NAV_ALIAS_FILE R.java...
"""
import glob, os, re, sys

ID_RE = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ID2_RE = re.compile(r'<id\s+name="([^"]+)"\s*>\s*</id>')
MACRO_RE = re.compile(r'\s*<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
STYLEABLE_RE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
FRACTION_DIMEN_RE = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>')
FONT_ALIAS_RE = re.compile(r'<font\s+name="([^"]+)"\s*>([^<]*)</font>')
ANDROID_ATTR_FMT_RE = re.compile(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"')
ATTR_IN_STYLEABLE_RE = re.compile(r'\s*<attr\s+name="([^"]+)"(?:\s*/>|.*?</attr>)', re.S)


def dedupe_styleable(m):
    seen = set()
    def keep(a):
        if a.group(1) in seen:
            return ""
        seen.add(a.group(1))
        return a.group(0)
    body = ATTR_IN_STYLEABLE_RE.sub(keep, m.group(2))
    body = ANDROID_ATTR_FMT_RE.sub(r'<attr name="\1"', body)
    return m.group(1) + body + m.group(3)


def move_navigation(res):
    moved = []
    for d in sorted(glob.glob(os.path.join(res, "navigation*"))):
        qual = os.path.basename(d)[len("navigation"):]
        dest = os.path.join(res, "xml" + qual)
        os.makedirs(dest, exist_ok=True)
        for f in sorted(os.listdir(d)):
            if os.path.exists(os.path.join(dest, f)):
                raise SystemExit("cannot move %s/%s: xml%s/%s exists" % (d, f, qual, f))
            os.rename(os.path.join(d, f), os.path.join(dest, f))
            moved.append(os.path.splitext(f)[0])
        os.rmdir(d)
    return moved


def alias_navigation(alias_file, r_files):
    names = set(open(alias_file).read().split()) if os.path.exists(alias_file) else set()
    if not names:
        return
    for rf in r_files:
        t = open(rf, encoding="utf-8").read()
        m = re.search(r"public static final class xml \{(.*?)\n    \}", t, re.S)
        if not m:
            continue
        fields = re.findall(r"public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", m.group(1))
        alias = ["        public static final int %s = %s;" % (n, v) for n, v in fields if n in names]
        if alias:
            cls = "    public static final class navigation {\n" + "\n".join(alias) + "\n    }\n"
            t = t[:m.start()] + cls + t[m.start():]
            open(rf, "w", encoding="utf-8").write(t)


def main(dirs, nav_alias_file=None):
    changed = 0
    moved = []
    for res in dirs:
        moved += move_navigation(res)
        files = glob.glob(os.path.join(res, "**", "*.xml"), recursive=True)
        texts = {f: open(f, encoding="utf-8").read() for f in files}
        macros = {}
        for f, t in texts.items():
            if "/values" in f:
                for m in MACRO_RE.finditer(t):
                    macros[m.group(1)] = m.group(2).strip()
        # resolve macros that reference other macros
        for _ in range(5):
            for k, v in macros.items():
                macros[k] = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), v)
        for f, t in texts.items():
            n = t
            if "/values" in f:
                n = ID_RE.sub(r'<item type="id" name="\1"/>', n)
                n = ID2_RE.sub(r'<item type="id" name="\1"/>', n)
                n = MACRO_RE.sub("", n)
                n = FRACTION_DIMEN_RE.sub(r'<item name="\1" type="dimen">\2</item>', n)
                n = STYLEABLE_RE.sub(dedupe_styleable, n)
                n = FONT_ALIAS_RE.sub(r'<item name="\1" type="font">\2</item>', n)
            else:
                n = n.replace('"@id/', '"@+id/')
            if "@navigation/" in n:
                n = n.replace("@navigation/", "@xml/")
            if macros and "@macro/" in n:
                n = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), n)
            if n != t:
                open(f, "w", encoding="utf-8").write(n)
                changed += 1
    if nav_alias_file and moved:
        with open(nav_alias_file, "a") as f:
            f.write("\n".join(moved) + "\n")
    print("fix_aar_res: %d files rewritten in %d res dirs" % (changed, len(dirs)))


if __name__ == "__main__":
    a = sys.argv[1:]
    if a and a[0] == "--alias-navigation":
        alias_navigation(a[1], a[2:])
    elif a and a[0] == "--nav-alias-file":
        main(a[2:], a[1])
    else:
        main(a)
