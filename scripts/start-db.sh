#!/usr/bin/env bash
# Installs MariaDB when missing, starts it, and creates the database and user that the plugin's
# default mysql.yml names (localhost:3306, database "database", user "username", password "password").
set -euo pipefail
SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO=sudo
if ! command -v mariadbd >/dev/null 2>&1; then
	$SUDO apt-get update -qq
	DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq mariadb-server >/dev/null
fi
if ! $SUDO mariadb -e "SELECT 1" >/dev/null 2>&1; then
	$SUDO service mariadb start >/dev/null
fi
for i in $(seq 1 30); do
	$SUDO mariadb -e "SELECT 1" >/dev/null 2>&1 && break
	sleep 1
done
$SUDO mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS `database`;
CREATE USER IF NOT EXISTS 'username'@'localhost' IDENTIFIED BY 'password';
CREATE USER IF NOT EXISTS 'username'@'127.0.0.1' IDENTIFIED BY 'password';
GRANT ALL PRIVILEGES ON `database`.* TO 'username'@'localhost';
GRANT ALL PRIVILEGES ON `database`.* TO 'username'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB is running on localhost:3306"
