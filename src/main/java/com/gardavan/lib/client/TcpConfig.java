package com.gardavan.lib.client;

/**
 * Settings of one TcpClient: the connect timeout in milliseconds and whether the socket keeps the
 * link alive while it is idle (TCP keep-alive).
 */
public class TcpConfig {
    private final boolean heartbeatEnabled;
    private final long timeout;

    private TcpConfig(Builder builder) {
        this.heartbeatEnabled = builder.heartbeatEnabled;
        this.timeout = builder.timeout;
    }

    public boolean isHeartbeatEnabled() {
        return heartbeatEnabled;
    }

    public long getTimeout() {
        return timeout;
    }

    public static class Builder {
        private boolean heartbeatEnabled;
        private long timeout = 15000L;

        public Builder setHeartbeatEnabled(boolean heartbeatEnabled) {
            this.heartbeatEnabled = heartbeatEnabled;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public TcpConfig build() {
            return new TcpConfig(this);
        }
    }
}
