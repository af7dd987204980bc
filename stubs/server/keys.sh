#!/bin/bash
# Stand-in for the servers' real TLS certificates: a self-signed key pair naming every host of stubs/server/hosts
# (target/stub-server.p12, loaded by the server stand-in) and a trust store holding its certificate
# (target/stub-trust.p12, given to the test JVM). Password: changeit. Made only when missing.
set -e
cd "$(dirname "$0")/../.."
mkdir -p target
SAN=$(awk '/^127/ {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/server/hosts)
if [ ! -f target/stub-server.p12 ]; then
    rm -f target/stub-trust.p12
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=edu.example" \
        -ext "SAN=$SAN" -keystore target/stub-server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
fi
if [ ! -f target/stub-trust.p12 ]; then
    keytool -exportcert -rfc -alias stub -keystore target/stub-server.p12 -storepass changeit -file target/stub-server.crt
    keytool -importcert -noprompt -alias stub -file target/stub-server.crt -keystore target/stub-trust.p12 \
        -storetype PKCS12 -storepass changeit
fi
