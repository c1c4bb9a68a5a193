#!/usr/bin/env bash
# Build step run by Maven in generate-sources: a self-signed certificate for 127.0.0.1 for the
# clinic server stand-in (target/clinicserver.p12) and a trust store holding it
# (target/clinicserver-trust.p12) for the JVMs that download files from it.
set -euo pipefail
cd "$(dirname "$0")/../target"
[ -f clinicserver-trust.p12 ] && exit 0
rm -f clinicserver.p12 clinicserver.cer
keytool -genkeypair -alias clinicserver -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=127.0.0.1 -ext san=ip:127.0.0.1 -keystore clinicserver.p12 -storetype PKCS12 \
  -storepass changeit -keypass changeit
keytool -exportcert -alias clinicserver -keystore clinicserver.p12 -storepass changeit \
  -file clinicserver.cer
keytool -importcert -noprompt -alias clinicserver -file clinicserver.cer \
  -keystore clinicserver-trust.p12 -storetype PKCS12 -storepass changeit
