// Stand-in for the splash ad SDK's ad request description: only the code (position) id is kept.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder() {
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * The value is dropped here, whereas the SDK's builder sends it with the ad request.
         */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            // A placeholder ad has no deep link.
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            // The placeholder view fills whatever container it is added to.
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
