#!/usr/bin/env python3
"""
Gradle-like resolver for Android libraries, emitting a FLAT Maven dependency list.

Why: plain Maven cannot resolve modern androidx graphs:
  * poms use hard ranges ([1.7.1]) that conflict ("Could not resolve version conflict"),
  * many poms reference AAR artifacts without <type>aar</type> (Maven then looks for a .jar),
  * KMP modules redirect to -android / -jvm artifacts only in Gradle module metadata (.module).
So we resolve like Gradle (highest version wins, .module variants + constraints, available-at
redirects) and write every artifact of the closure as a direct dependency with the correct <type>
and a wildcard exclusion, i.e. a lockfile inside the pom.

usage: lockdeps.py [--repo URL] [--scope test --minus MAIN_GA_FILE] [--ga-out FILE] G:A:V [G:A:V ...] > deps.xml
       (human-readable summary on stderr; --ga-out writes the resolved G:A:V list;
        --minus skips G:A already locked in the main block, e.g. for a test-scope block resolved
        from main roots + test roots)
"""
import json, os, re, sys, urllib.request, xml.etree.ElementTree as ET

# The central repository URL that Maven itself uses (its super POM default); give it with --repo
# or the environment variable CENTRAL_URL.
REPO = os.environ.get("CENTRAL_URL", "")
CACHE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "target", "lockdeps-cache")
NS = {"m": "http://maven.apache.org/POM/4.0.0"}
# G:A to leave out of the closure (a regex, from LOCKDEPS_SKIP): parts of a library the app never calls
SKIP = re.compile(os.environ["LOCKDEPS_SKIP"]) if os.environ.get("LOCKDEPS_SKIP") else None
MISSING = set()


def fetch(path):
    os.makedirs(CACHE, exist_ok=True)
    f = os.path.join(CACHE, path.replace("/", "_"))
    if os.path.exists(f):
        data = open(f, "rb").read()
        return None if data == b"<404>" else data.decode("utf-8")
    try:
        data = urllib.request.urlopen(REPO + "/" + path, timeout=60).read()
    except urllib.error.HTTPError as e:
        if e.code == 404:
            open(f, "wb").write(b"<404>")
            return None
        raise
    open(f, "wb").write(data)
    return data.decode("utf-8")


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            q = {"alpha": 0, "beta": 1, "rc": 2}.get(re.sub(r"\d+", "", p.lower()), 1)
            n = int(re.sub(r"\D", "", p) or 0)
            out.append((0 if q < 2 else 1, q * 1000 + n, p))
    return out + [(1, 0, "")]  # final > qualified


def base_path(g, a, v):
    return "%s/%s/%s/%s-%s" % (g.replace(".", "/"), a, v, a, v)


def pick_version(spec):
    if isinstance(spec, str):
        return spec.strip("[]()").split(",")[0]
    for k in ("strictly", "requires", "prefers"):
        if spec.get(k):
            return spec[k].strip("[]()").split(",")[0]
    return None


def attrs_score(attrs):
    usage = attrs.get("org.gradle.usage", "")
    cat = attrs.get("org.gradle.category", "library")
    plat = attrs.get("org.jetbrains.kotlin.platform.type")
    if cat != "library" or usage not in ("java-runtime", "java-api"):
        return -1
    if attrs.get("com.android.build.api.attributes.BuildTypeAttr", "release") != "release":
        return -1
    if attrs.get("org.gradle.docstype"):
        return -1
    s = 10 if usage == "java-runtime" else 5
    s += {"androidJvm": 100, "jvm": 50, None: 60}.get(plat, -1000)
    return s


def module_info(g, a, v):
    """returns dict(kind=redirect|lib, deps=[(g,a,v)], constraints=[(g,a,v)], ext, target)"""
    txt = fetch(base_path(g, a, v) + ".module")
    if txt:
        mod = json.loads(txt)
        best = None
        for var in mod.get("variants", []):
            sc = attrs_score(var.get("attributes", {}))
            if sc > 0 and (best is None or sc > best[0]):
                best = (sc, var)
        if best:
            var = best[1]
            if "available-at" in var:
                t = var["available-at"]
                return {"redirect": (t["group"], t["module"], t["version"])}
            deps, cons = [], []
            for d in var.get("dependencies", []):
                if d.get("attributes", {}).get("org.gradle.category") in ("platform", "enforced-platform"):
                    continue
                dv = pick_version(d.get("version", {}))
                if dv:
                    deps.append((d["group"], d["module"], dv))
            for d in var.get("dependencyConstraints", []):
                dv = pick_version(d.get("version", {}))
                if dv:
                    cons.append((d["group"], d["module"], dv))
            files = [f["name"] for f in var.get("files", [])]
            ext = None
            for fn in files:
                if fn.endswith(".aar"):
                    ext = "aar"
                elif fn.endswith(".jar") and ext is None:
                    ext = "jar"
            return {"deps": deps, "constraints": cons, "ext": ext}
    # fallback: pom
    pom = fetch(base_path(g, a, v) + ".pom")
    if pom is None:
        MISSING.add("%s:%s:%s" % (g, a, v))
        return {"deps": [], "constraints": [], "ext": None}
    root = ET.fromstring(pom)
    props = {"project.version": v, "pom.version": v, "version": v}
    for p in root.findall("m:properties/*", NS):
        props[p.tag.split("}")[1]] = (p.text or "").strip()
    par = root.find("m:parent", NS)
    if par is not None:
        props.setdefault("project.parent.version", par.find("m:version", NS).text)
    def sub(s):
        return re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s or "")
    managed = {}
    for d in root.findall("m:dependencyManagement/m:dependencies/m:dependency", NS):
        managed[(d.find("m:groupId", NS).text, d.find("m:artifactId", NS).text)] = sub(
            d.findtext("m:version", "", NS))
    deps = []
    for d in root.findall("m:dependencies/m:dependency", NS):
        scope = d.findtext("m:scope", "compile", NS)
        if scope not in ("compile", "runtime") or d.findtext("m:optional", "false", NS) == "true":
            continue
        dg, da = d.findtext("m:groupId", "", NS), d.findtext("m:artifactId", "", NS)
        dv = sub(d.findtext("m:version", "", NS)) or managed.get((dg, da), "")
        if not dv or "$" in dv:
            print("WARN: no version for %s:%s in %s:%s:%s" % (dg, da, g, a, v), file=sys.stderr)
            continue
        deps.append((dg, da, pick_version(dv)))
    packaging = root.findtext("m:packaging", "jar", NS)
    ext = "aar" if packaging == "aar" else ("pom" if packaging == "pom" else "jar")
    return {"deps": deps, "constraints": [], "ext": ext}


def resolve(roots):
    selected = {}
    for g, a, v in roots:
        selected[(g, a)] = v
    cache = {}
    def info(g, a, v):
        k = (g, a, v)
        if k not in cache:
            cache[k] = module_info(g, a, v)
        return cache[k]
    while True:
        requested = {}
        cons = {}
        edges = {}
        seen = set()
        stack = [(g, a) for g, a, _ in roots]
        while stack:
            ga = stack.pop()
            if ga in seen:
                continue
            seen.add(ga)
            v = selected[ga]
            inf = info(ga[0], ga[1], v)
            if "redirect" in inf:
                t = inf["redirect"]
                deps = [t]
            else:
                deps = [d for d in inf["deps"] if not (SKIP and SKIP.search("%s:%s" % d[:2]))]
                for cg, ca, cv in inf["constraints"]:
                    cons.setdefault((cg, ca), []).append(cv)
            edges[ga] = [(dg, da) for dg, da, _ in deps]
            for dg, da, dv in deps:
                requested.setdefault((dg, da), []).append(dv)
                if (dg, da) not in selected:
                    selected[(dg, da)] = dv
                    changed_new = True
                stack.append((dg, da))
        changed = False
        new = {}
        for ga in seen:
            cands = requested.get(ga, []) + [selected.get(ga)] if ga in selected else requested.get(ga, [])
            cands = [c for c in cands if c]
            if ga in cons and ga in seen:
                cands += cons[ga]
            best = max(cands, key=vkey)
            new[ga] = best
        for ga, v in new.items():
            if selected.get(ga) != v:
                changed = True
        # drop versions for modules no longer reachable
        selected = {ga: v for ga, v in new.items()}
        for g, a, v in roots:
            selected.setdefault((g, a), v)
        if not changed:
            return selected, edges, cache, info


def main():
    args = sys.argv[1:]
    global REPO
    scope, minus, ga_out = None, {}, None
    while args and args[0].startswith("--"):
        if args[0] == "--repo":
            REPO = args[1]
        elif args[0] == "--scope":
            scope = args[1]
        elif args[0] == "--minus":
            for line in open(args[1]):
                g, a, v = line.strip().split(":")[:3]
                minus[(g, a)] = v
        elif args[0] == "--ga-out":
            ga_out = args[1]
        args = args[2:]
    roots = [tuple(x.split(":")) for x in args]
    selected, edges, cache, info = resolve(roots)
    # topological order: dependents before dependencies (for aapt -S precedence)
    order, state = [], {}
    def visit(ga):
        if state.get(ga) == 2:
            return
        if state.get(ga) == 1:
            return
        state[ga] = 1
        for d in edges.get(ga, []):
            visit(d)
        state[ga] = 2
        order.append(ga)
    for g, a, _ in roots:
        visit((g, a))
    order.reverse()
    out = []
    for ga in order:
        v = selected[ga]
        inf = info(ga[0], ga[1], v)
        if "redirect" in inf:
            print("  %s:%s:%s -> %s:%s:%s" % (ga + (v,) + inf["redirect"]), file=sys.stderr)
            continue
        ext = inf.get("ext")
        if ext in (None, "pom"):
            print("  %s:%s:%s (no artifact, skipped)" % (ga + (v,)), file=sys.stderr)
            continue
        if ga in minus:
            if minus[ga] != v:
                print("WARN: %s:%s is %s in the main block but %s here (main wins)" % (ga + (minus[ga], v)), file=sys.stderr)
            continue
        out.append((ga[0], ga[1], v, ext))
        print("%s:%s:%s:%s" % (ga[0], ga[1], v, ext), file=sys.stderr)
    if MISSING:
        print("NOT SERVED by the registry: " + " ".join(sorted(MISSING)), file=sys.stderr)
        sys.exit(2)
    if ga_out:
        with open(ga_out, "w") as f:
            f.write("".join("%s:%s:%s\n" % (g, a, v) for g, a, v, _ in out))
    sc = "<scope>%s</scope>" % scope if scope else ""
    for g, a, v, ext in out:
        t = "" if ext == "jar" else "<type>%s</type>" % ext
        print("    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s%s"
              "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
              % (g, a, v, t, sc))


if __name__ == "__main__":
    main()
