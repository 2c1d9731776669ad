#!/usr/bin/env python3
"""Keeps the compiler's <excludes> in pom.xml: `excludes.py drop FILE...` takes files
out of the list (they are built from now on); `excludes.py list` prints it."""
import re, sys
POM = "pom.xml"
s = open(POM).read()
m = re.search(r"(<excludes>\n)(.*?)(\s*</excludes>)", s, re.S)
lines = [l.strip() for l in m.group(2).splitlines() if l.strip()]
if sys.argv[1] == "list":
    print("\n".join(re.sub(r"</?exclude>", "", l) for l in lines if l.startswith("<exclude>")))
    sys.exit(0)
drop = {re.sub(r"^(src/main/java/)", "", a) for a in sys.argv[2:]}
keep = [l for l in lines if re.sub(r"</?exclude>", "", l) not in drop]
body = "".join("            " + l + "\n" for l in keep)
s = s[:m.start(2)] + body.rstrip("\n") + s[m.end(2):]
open(POM, "w").write(s)
print(f"{len(lines) - len(keep)} taken out, {sum(l.startswith('<exclude>') for l in keep)} left")
