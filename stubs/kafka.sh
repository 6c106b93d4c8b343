#!/usr/bin/env bash
# Stands in for the Kafka broker the DAS and the data services talk to: a single-node Kafka 3.7.2 (KRaft,
# broker + controller) on 127.0.0.1:9092, run from the Maven jars of org.apache.kafka:kafka_2.13:3.7.2.
# Idempotent: does nothing when 127.0.0.1:9092 already answers. Jars, data and log go to stubs/kafka-data/ (git-ignored).
set -e
cd "$(dirname "$0")"
DIR=$PWD/kafka-data
up() { (exec 3<>/dev/tcp/127.0.0.1/9092) 2>/dev/null; }
if up; then echo "kafka: 127.0.0.1:9092 already answers"; exit 0; fi
mkdir -p "$DIR"
if [ ! -f "$DIR/lib/kafka_2.13-3.7.2.jar" ]; then
  cat > "$DIR/pom.xml" <<'POM'
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>local.stubs</groupId><artifactId>kafka-broker-jars</artifactId><version>1</version><packaging>pom</packaging>
  <dependencies>
    <dependency><groupId>org.apache.kafka</groupId><artifactId>kafka_2.13</artifactId><version>3.7.2</version></dependency>
    <dependency><groupId>org.slf4j</groupId><artifactId>slf4j-reload4j</artifactId><version>1.7.36</version></dependency>
  </dependencies>
</project>
POM
  mvn -q -B -f "$DIR/pom.xml" dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory="$DIR/lib"
fi
cat > "$DIR/server.properties" <<PROPS
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@127.0.0.1:9093
listeners=PLAINTEXT://127.0.0.1:9092,CONTROLLER://127.0.0.1:9093
advertised.listeners=PLAINTEXT://127.0.0.1:9092
controller.listener.names=CONTROLLER
listener.security.protocol.map=CONTROLLER:PLAINTEXT,PLAINTEXT:PLAINTEXT
log.dirs=$DIR/logs
num.partitions=1
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
PROPS
cat > "$DIR/log4j.properties" <<'L4J'
log4j.rootLogger=WARN, stdout
log4j.logger.kafka.server.KafkaServer=INFO
log4j.logger.kafka.server.KafkaRaftServer=INFO
log4j.appender.stdout=org.apache.log4j.ConsoleAppender
log4j.appender.stdout.layout=org.apache.log4j.PatternLayout
log4j.appender.stdout.layout.ConversionPattern=[%d] %p %m (%c)%n
L4J
kjava() { java -Xmx512m -Dlog4j.configuration="file:$DIR/log4j.properties" -cp "$DIR/lib/*" "$@"; }
if [ ! -f "$DIR/logs/meta.properties" ]; then
  kjava kafka.tools.StorageTool format -t "$(kjava kafka.tools.StorageTool random-uuid)" -c "$DIR/server.properties"
fi
setsid nohup java -Xmx512m -Dlog4j.configuration="file:$DIR/log4j.properties" -cp "$DIR/lib/*" \
  kafka.Kafka "$DIR/server.properties" > "$DIR/kafka.log" 2>&1 < /dev/null &
for i in $(seq 1 120); do
  if up; then echo "kafka: started on 127.0.0.1:9092 (log: $DIR/kafka.log)"; exit 0; fi
  sleep 1
done
echo "kafka: did not come up, see $DIR/kafka.log" >&2; exit 1
