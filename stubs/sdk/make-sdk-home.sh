#!/bin/sh
# Makes a stand-in SDK home for the emulator wrapper and the NDS EmulatorTool: <home>/<name>.properties,
# uei.properties, <name>.help, emulator.xml (the EmulatorTool's template), lib/classes.zip and bin/emulator, bin/preverify scripts that start the stand-in
# programs (stub.sdk.DeviceEmulator, stub.sdk.Preverify) from this build's classes.
# Usage: sh stubs/sdk/make-sdk-home.sh <absolute home dir>   (run from the project root)
set -e
home="$1"; name=$(basename "$home"); classes="$(pwd)/target/classes"
mkdir -p "$home/bin" "$home/lib"
cat > "$home/$name.properties" <<PROPS
microedition.configuration=CLDC-1.0
microedition.profiles=MIDP-2.0
build.version=stand-in 1.0
emulator.class=com.nokia.phone.sdk.NokiaS40DP20Emulator
emulator.binary=bin/emulator
emulator.library=lib/classes.zip
S40.class=com.nokia.phone.sdk.NokiaS40DP20Emulator
S40.binary=bin/emulator
Harness.class=com.nokia.phone.sdk.J2METestHarness
Harness.binary=bin/emulator
PROPS
cat > "$home/uei.properties" <<PROPS
device.list=S40,Harness
S40.description=Series 40 stand-in device
Harness.description=Wrapper test harness
PROPS
cat > "$home/emulator.xml" <<XML
<emulator name="$name stand-in SDK">
  <group name="topoptions"><property name="topdir" value="$home" label="SDK home" type="textfield"/></group>
  <group name="identification">
    <property name="vendor" value="Nokia"/>
    <property name="microedition_profile" value="MIDP-2.0"/>
    <property name="microedition_configuration" value="CLDC-1.0"/>
  </group>
  <group name="commands">
    <property name="validatetopdir" value="bin/emulator"/>
    <property name="runjadcommand" value="%HOMEPATH%/bin/emulator -Xdescriptor %JAD%"/>
    <property name="runclasscommand" value="%HOMEPATH%/bin/emulator -classpath %CLASSPATH% %CLASS%"/>
    <property name="j2meclasses" value="%HOMEPATH%/lib/classes.zip"/>
  </group>
</emulator>
XML
printf 'Usage: emulator [-help] [-version] [-Xquery] [-Xdevice:<device>] [-Xdescriptor:<jad>] ...\n' > "$home/$name.help"
printf '#!/bin/sh\nexec java -cp "%s" stub.sdk.DeviceEmulator "$@"\n' "$classes" > "$home/bin/emulator"
printf '#!/bin/sh\nexec java -cp "%s" stub.sdk.Preverify "$@"\n' "$classes" > "$home/bin/preverify"
chmod +x "$home/bin/emulator" "$home/bin/preverify"
(cd "$classes" && jar cf "$home/lib/classes.zip" stub/sdk/DeviceEmulator.class)
