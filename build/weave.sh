#!/bin/bash
# Weaves the aspects (ralnolia/aspect) into the app's own classes in target/classes with ajc. The unpacked library
# classes beside them are only read, not woven. Arg: the compile class path.
set -euo pipefail; cd "$(dirname "$0")/.."; T=$PWD/target
rm -rf $T/weave-in && mkdir -p $T/weave-in/com && cp -r $T/classes/com/norleto $T/weave-in/com/
java -Xmx3g -cp $T/ajc/aspectjtools.jar org.aspectj.tools.ajc.Main -17 -inpath $T/weave-in -cp "$1" -d $T/classes \
  -showWeaveInfo -Xlint:ignore | grep -c "advised by" | sed 's/^/woven join points: /'
