/*
 * Bundles four collaborators into one config object: a reconnect policy, a connect policy, a data
 * provider and a common status policy. The constructor is private, so instances come only from
 * Builder.build. build copies whatever the builder holds at that moment. Any field never set on
 * the builder stays null in the config.
 */
package ixdevik.micosocket.sdk.tcp.config;

import ixdevik.micosocket.sdk.data.IDataProvider;
import ixdevik.micosocket.sdk.tcp.identity.ICommonPlicy;
import ixdevik.micosocket.sdk.tcp.identity.IConnectPlicy;
import ixdevik.micosocket.sdk.tcp.identity.IReconnectPlicy;

public class  TCPConnectConfig {
    // 重连策略
    public IReconnectPlicy reconnectPolicy;
    // 连接策略
    public IConnectPlicy connectPolicy;

    public IDataProvider dataProvider;

    public ICommonPlicy commonPolicy;

    private TCPConnectConfig(){

    }

    public static class Builder {

        IReconnectPlicy reconnectPolicy;
        IConnectPlicy connectPolicy;

        IDataProvider dataProvider;

        ICommonPlicy commonPolicy;

        public Builder(){
        }

        /**
         * Each call makes a fresh config, so later setter calls on this builder do not change
         * configs already built.
         */
        public TCPConnectConfig build() {
            TCPConnectConfig conf = new TCPConnectConfig();
            copyTo(conf);
            return conf;
        }

        private void copyTo(TCPConnectConfig conf) {
            conf.connectPolicy = connectPolicy;
            conf.reconnectPolicy = reconnectPolicy;
            conf.dataProvider = dataProvider;
            conf.commonPolicy = commonPolicy;
        }

        /**
         * Each setter returns the same builder for chaining, and calling one twice keeps only the
         * last value.
         */
        public Builder reconnectPolicy(IReconnectPlicy reconnectPolicy) {
            this.reconnectPolicy = reconnectPolicy;
            return this;
        }

        public Builder connectPolicy(IConnectPlicy connectPolicy) {
            this.connectPolicy = connectPolicy;
            return this;
        }

        public Builder dataProvider(IDataProvider dataProvider) {
            this.dataProvider = dataProvider;
            return this;
        }

        public Builder commonPolicy(ICommonPlicy commonPolicy) {
            this.commonPolicy = commonPolicy;
            return this;
        }
    }
}
