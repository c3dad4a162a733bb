#!/usr/bin/env bash
# Starts Air Hockey the way a phone runs it: the built MIDlet (its jar, with the properties of
# target/AirHockey.jad) in MicroEmulator 2.0.4, on its 240x320 large device with the soft keys sending -21/-22
# (device/org/microemu/device/large/airhockey.xml). Without a DISPLAY it starts Xvfb on :99.
#   ./start.sh            the language comes from the phone's locale (the JVM's: LANG or -Duser.language)
#   ./start.sh fr         Force-Locale: fr in the JAD (en, fr, pt or es)
# Extra MicroEmulator options go in ME_OPTS (e.g. ME_OPTS="--rms memory").
set -e
cd "$(dirname "$0")"
jar=airhockey-1.0.0.jar
[ -f target/$jar ] || mvn -q package -DskipTests
{
  echo "MIDlet-Name: Air Hockey"
  echo "MIDlet-Vendor: Lanredex"
  echo "MIDlet-Version: 1.0.0"
  echo "MIDlet-1: Air Hockey,,lanredex.AirHockeyMIDlet"
  echo "MIDlet-Jar-URL: $jar"
  echo "MIDlet-Jar-Size: $(wc -c < target/$jar)"
  echo "MicroEdition-Profile: MIDP-2.0"
  echo "MicroEdition-Configuration: CLDC-1.1"
  [ -z "${1:-}" ] || echo "Force-Locale: $1"
} > target/AirHockey.jad
if [ -z "${DISPLAY:-}" ]; then
  export DISPLAY=:99
  pgrep -f "Xvfb :99" >/dev/null || { Xvfb :99 -screen 0 1024x768x24 >/dev/null 2>&1 & sleep 1; }
fi
me=${HOME}/.m2/repository/org/microemu
exec java -cp "$me/microemulator/2.0.4/microemulator-2.0.4.jar:$me/microemu-device-large/2.0.4/microemu-device-large-2.0.4.jar:device" \
  org.microemu.app.Main --device org/microemu/device/large/airhockey.xml ${ME_OPTS:-} \
  --appclasspath target/$jar lanredex.AirHockeyMIDlet --propertiesjad target/AirHockey.jad
