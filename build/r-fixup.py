"""Adds android:lStar to the ColorStateListItem styleable in the generated R files.

Debian's aapt only knows the API 29 framework attributes, so androidx.core's styleable loses
android:lStar (API 31) when its resources are packaged; androidx.core's classes still read
R.styleable.ColorStateListItem_android_lStar. This puts the attribute back where a newer aapt
would: in the sorted attribute array, with its index field.
"""
import pathlib
import re
import sys

L_STAR = 0x01010647  # android.R.attr.lStar

for path in pathlib.Path(sys.argv[1]).rglob("R.java"):
    text = path.read_text()
    array = re.search(r"(int\[\] ColorStateListItem = \{)([^}]*)(\})", text)
    if not array or "ColorStateListItem_android_lStar" in text:
        continue
    ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", array.group(2))]
    new_ids = sorted(ids + [L_STAR])
    moved = {old: new_ids.index(value) for old, value in enumerate(ids)}
    text = text[:array.start(2)] + " " + ", ".join("0x%08x" % v for v in new_ids) + " " + text[array.end(2):]
    text = re.sub(r"(public static (?:final )?int ColorStateListItem_\w+ = )(\d+);",
                  lambda m: "%s%d;" % (m.group(1), moved[int(m.group(2))]), text)
    text = text.replace("public static final int[] ColorStateListItem =",
                        "public static final int ColorStateListItem_android_lStar = %d;\n        "
                        "public static final int[] ColorStateListItem =" % new_ids.index(L_STAR), 1)
    path.write_text(text)
