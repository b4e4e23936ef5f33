#!/usr/bin/env bash
# Starts the services of the example and its tests on this machine: Redis (Debian's redis-server)
# and ElasticMQ, the stand-in for Amazon SQS. A service that already runs is left as it is.
set -e
cd "$(dirname "$0")"
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
if ! up 6379; then
    command -v redis-server >/dev/null || { apt-get update -qq && apt-get install -y -qq redis-server >/dev/null; }
    redis-server --bind 127.0.0.1 --port 6379 --daemonize yes
fi
if ! up 9324; then
    mvn -q dependency:build-classpath -Dmdep.outputFile=target/classpath
    nohup java -Dconfig.file=elasticmq.conf -cp "$(cat target/classpath)" org.elasticmq.server.Main > target/elasticmq.log 2>&1 &
    for i in $(seq 60); do up 9324 && break; sleep 1; done
fi
up 6379 && up 9324
