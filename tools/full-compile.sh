#!/usr/bin/env bash
# Compiles every source file of src/main/java and stubs/, listed in not-in-build.txt or not, and prints the
# remaining errors by file with a total (also written to target/full-compile/report.txt).
# kotlinc compiles the .kt files against the .java ones; as its errors stop javac, kapt also writes Java stubs of the
# Kotlin classes (declarations only, so errors in bodies don't stop it), and javac compiles the .java files with them.
# Usage: bash tools/full-compile.sh [--quick]   (--quick skips Maven's dependency step once it has run)
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/full-compile
mkdir -p "$out"
if [ "${1:-}" != "--quick" ] || [ ! -f target/classpath.txt ] || [ ! -f target/kotlinc.cp ]; then
  mvn -q initialize dependency:build-classpath -Dmdep.outputFile="$PWD/target/classpath.txt"
  mvn -q -f tools/compiler/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/target/kotlinc.cp"
fi
python3 tools/prepare.py --all | grep -v '^prepare: [0-9]* source files' || true
cp="$(cat target/classpath.txt):target/lib-classes"
compose=$(tr ':' '\n' < target/kotlinc.cp | grep compose-compiler-plugin)
kapt=$(tr ':' '\n' < target/kotlinc.cp | grep annotation-processing)
rm -rf "$out/kt" "$out/java" "$out/kapt"
# every source file but those the list leaves out on purpose (second copies, decompiled internals; the README says why)
sed -n '/^# Left out on purpose/,$p' not-in-build.txt | grep -v '^#' | sort > "$out/on-purpose.txt"
find $(ls -d src/main/java stubs 2>/dev/null) -name '*.kt' -o -name '*.java' | sort | comm -23 - "$out/on-purpose.txt" > "$out/sources.txt"
set +e
java -Xmx10g -Xss8m -cp "$(cat target/kotlinc.cp)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -d "$out/kt" -cp "$cp" -jvm-target 17 -no-stdlib -no-reflect -Xallow-kotlin-package -Xnullability-annotations=@android.annotation:ignore -nowarn \
  -Xplugin="$compose" @"$out/sources.txt" > "$out/kotlinc.log" 2>&1
# kapt's stubs come from the K1 front end (language version 1.9), which it still runs; -Xjvm-default=all gives
# interface defaults as Java default methods, as the build's Kotlin 2.2 does
k="plugin:org.jetbrains.kotlin.kapt3"
java -Xmx10g -Xss8m -cp "$(cat target/kotlinc.cp)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -d "$out/kapt/classes" -cp "$cp" -jvm-target 17 -no-stdlib -no-reflect -Xallow-kotlin-package -nowarn \
  -language-version 1.9 -api-version 1.9 -Xjvm-default=all -Xnullability-annotations=@android.annotation:ignore -Xplugin="$kapt" \
  -P "$k:aptMode=stubs" -P "$k:correctErrorTypes=true" -P "$k:apclasspath=$kapt" -P "$k:stubs=$out/kapt/stubgen" \
  -P "$k:sources=$out/kapt/sources" -P "$k:classes=$out/kapt/classes" @"$out/sources.txt" > "$out/kapt.log" 2>&1
grep '\.java$' "$out/sources.txt" > "$out/java-files.txt"
find "$out/kapt/stubgen" -name '*.java' > "$out/stub-files.txt"
javac -J-Xmx6g -nowarn -proc:none -encoding UTF-8 --release 17 -Xmaxerrs 1000000 -d "$out/java" -cp "$cp" \
  @"$out/java-files.txt" @"$out/stub-files.txt" > "$out/javac.log" 2>&1
set -e
python3 tools/report.py "$out" | tee "$out/report.txt"
