#!/usr/bin/env bash
# Starts the app in MicroEmulator's window with the stand-ins of stubs/ running beside it: the
# agent's web server (AgentServer, which every HTTP request of the app reaches through the JVM's
# proxy settings), the Bluetooth printer (BluetoothPrinter, its own JVM) and the SMS outbox.
# What the printer received goes to target/run/printer.out, the SMS sent to target/run/sms-outbox.txt.
set -e
cd "$(dirname "$0")/.."
SERVER_PORT=${SERVER_PORT:-18080}
BT_PORT=${BT_PORT:-18090}
mvn -q -DskipTests compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
OUT=target/run
mkdir -p $OUT
java -cp "$CP" AgentServer $SERVER_PORT stubs/agent-data.txt > $OUT/server.log 2>&1 &
SERVER=$!
java -cp "$CP" -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistry=true -Dbluecove.emu.rmiRegistryPort=$BT_PORT \
	BluetoothPrinter $OUT/printer.out > $OUT/printer.log 2>&1 &
PRINTER=$!
trap 'kill $SERVER $PRINTER 2>/dev/null' EXIT
for i in $(seq 100); do
	grep -q ready $OUT/printer.log && grep -q listening $OUT/server.log && break
	sleep 0.2
done
APP="java -cp $CP -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$SERVER_PORT -Dbluecove.stack=emulator
	-Dbluecove.emu.rmiRegistryPort=$BT_PORT -Dsms.outbox=$OUT/sms-outbox.txt
	org.microemu.app.Main --propertiesjad src/main/resources/SDK168.jad SDK168"
if [ -n "$DISPLAY" ]; then $APP; else xvfb-run -a -s "-screen 0 800x700x24" $APP; fi
