#!/usr/bin/env bash
# Installs (from Debian) and starts MariaDB and Redis where they are missing or stopped, creates the
# application's database user and the dw and basic databases, and loads app/db schema + seed.
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
command -v mariadbd >/dev/null 2>&1 || need+=(mariadb-server mariadb-client)
command -v redis-server >/dev/null 2>&1 || need+=(redis-server)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${need[@]}"
fi
if ! mariadb -uroot -h127.0.0.1 -e 'select 1' >/dev/null 2>&1 && ! mariadb -uroot -e 'select 1' >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  for i in $(seq 1 60); do mariadb -uroot -e 'select 1' >/dev/null 2>&1 && break; sleep 1; done
fi
if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
  mkdir -p /var/lib/redis /var/log/redis
  redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save "" --appendonly no --dir /var/lib/redis --logfile /var/log/redis/ci.log
  for i in $(seq 1 30); do redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 && break; sleep 1; done
fi
root() { mariadb -uroot -h127.0.0.1 "$@" 2>/dev/null || mariadb -uroot "$@"; }
root <<'SQL'
CREATE USER IF NOT EXISTS 'dwsample'@'localhost' IDENTIFIED BY 'dwsample';
CREATE USER IF NOT EXISTS 'dwsample'@'127.0.0.1' IDENTIFIED BY 'dwsample';
GRANT ALL PRIVILEGES ON *.* TO 'dwsample'@'localhost';
GRANT ALL PRIVILEGES ON *.* TO 'dwsample'@'127.0.0.1';
CREATE DATABASE IF NOT EXISTS dw DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS basic DEFAULT CHARACTER SET utf8mb4;
FLUSH PRIVILEGES;
SQL
for db in dw basic; do
  for part in schema seed; do
    f=app/db/$db-$part.sql
    [ -f "$f" ] && root "$db" < "$f"
  done
done
echo "MariaDB and Redis ready"
