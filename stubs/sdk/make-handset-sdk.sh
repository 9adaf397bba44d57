#!/bin/sh
# Stand-in for an installed handset SDK (the emulator executables can't be had), as the deployment
# manager finds it: <dir>/registryPointer names <dir>, whose installationRegistry.xml lists the
# emulator at <dir>/3300: device.profile, 3300.config (the handset plug-in) and bin/bcli, which
# starts this build's BCLI (the SDK's command line; it runs the HandsetEmulator stand-in).
# Usage: sh stubs/sdk/make-handset-sdk.sh <absolute dir>   (run from the project root), then start
# the tools with -Dnokia.registry-pointer.dir=<dir>.
set -e
dir="$1"; root="$(pwd)"; home="$dir/3300"
mkdir -p "$home/bin"
printf '%s\n' "$dir" > "$dir/registryPointer"
cat > "$dir/installationRegistry.xml" <<XML
<?xml version="1.0"?>
<registry>
  <product type="emulator"><name>Handset 3300 SDK</name><version>1.0</version><location>$home</location><executable>bin/bcli</executable></product>
</registry>
XML
cat > "$home/device.profile" <<PROPS
device.name=Handset 3300
device.version=1.0
device.executable=bin/bcli
device.interface.cli=nokbos-devsimcli-1.0
device.instance=multiple
device.browser.support=file,http-direct
device.load-types=text/vnd.wap.wml,application/vnd.wap.wmlc,text/vnd.wap.wmlscript,application/vnd.wap.wmlscriptc,image/vnd.wap.wbmp,text/vnd.wap.si,application/vnd.wap.sic,text/vnd.wap.sl,application/vnd.wap.slc,application/vnd.wap.coc
PROPS
printf 'device.class=com.nokia.wtk.devsim.plugin.DevicePlugin\ndevice.id=3300\n' > "$home/3300.config"
printf '#!/bin/sh\nexec java -Djava.security.manager=allow -Djava.security.policy="%s" -Djava.library.path="%s" -cp "%s" com.nokia.wtk.cli.BCLI "$@"\n' \
  "$root/target/classes/com/nokia/wtk/cli/bcli.policy" "$root/target/native" "$root/target/classes:$root/target/lib/*" > "$home/bin/bcli"
chmod +x "$home/bin/bcli"
