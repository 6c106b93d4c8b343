#!/usr/bin/env bash
# Stands in for the central cache (Redis) that the programs share: Debian's redis-server on 127.0.0.1:6379,
# installed with apt-get when missing. Idempotent: does nothing when 127.0.0.1:6379 already answers.
set -e
up() { (exec 3<>/dev/tcp/127.0.0.1/6379) 2>/dev/null; }
if up; then echo "redis: 127.0.0.1:6379 already answers"; exit 0; fi
if ! command -v redis-server > /dev/null; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q redis-server
fi
redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --save '' --appendonly no
for i in $(seq 1 30); do
  if up; then echo "redis: started on 127.0.0.1:6379"; exit 0; fi
  sleep 1
done
echo "redis: did not come up" >&2; exit 1
