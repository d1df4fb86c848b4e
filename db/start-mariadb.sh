#!/bin/sh
# Installs Debian's mariadb-server when it is missing, starts it in the background when it does
# not answer (no systemd; run as root), waits for it, and creates the database and the user that
# src/main/resources/init.properties names. Running it again does no harm.
set -e
cd "$(dirname "$0")/.."
prop() { sed -n "s/^$1=//p" src/main/resources/init.properties; }
DB=$(prop url | sed 's#.*/##; s#?.*##')
DB_USER=$(prop user)
DB_PASS=$(prop pass)

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld
	chown mysql:mysql /run/mysqld
	[ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql >/dev/null
	nohup mariadbd-safe >/dev/null 2>&1 &
	for i in $(seq 60); do
		mariadb-admin ping >/dev/null 2>&1 && break
		sleep 1
	done
	mariadb-admin ping
fi

for HOST in localhost 127.0.0.1; do
	mariadb -e "CREATE DATABASE IF NOT EXISTS \`$DB\`;
		CREATE USER IF NOT EXISTS '$DB_USER'@'$HOST' IDENTIFIED BY '$DB_PASS';
		GRANT ALL ON \`$DB\`.* TO '$DB_USER'@'$HOST';"
done
