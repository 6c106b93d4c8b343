#!/usr/bin/env bash
# Stands in for MongoDB, where the data service (011) keeps its records: mongo-java-server's memory backend
# (bb808.stubs.mongo.MongoStub) on 127.0.0.1:27017. Builds stubs/target/stubs.jar when it is missing and runs
# a copy of it, so that a later build, which rewrites stubs.jar in place, does not pull it from under the stand-in.
# Idempotent: does nothing when 127.0.0.1:27017 already answers. Log: stubs/mongo.log (git-ignored).
set -e
cd "$(dirname "$0")"
up() { (exec 3<>/dev/tcp/127.0.0.1/27017) 2>/dev/null; }
if up; then echo "mongo: 127.0.0.1:27017 already answers"; exit 0; fi
if [ ! -f target/stubs.jar ]; then
  (cd .. && mvn -q -B -pl stubs -am package -DskipTests)
fi
cp target/stubs.jar target/mongo-stub.jar
setsid nohup java -Dloader.main=bb808.stubs.mongo.MongoStub -jar target/mongo-stub.jar > mongo.log 2>&1 < /dev/null &
for i in $(seq 1 60); do
  if up; then echo "mongo: started on 127.0.0.1:27017 (log: $PWD/mongo.log)"; exit 0; fi
  sleep 1
done
echo "mongo: did not come up, see $PWD/mongo.log" >&2; exit 1
