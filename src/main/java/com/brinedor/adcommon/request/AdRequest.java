/*
 * Holds an ad channel type and id, exposed through getters only. The Builder may leave either
 * field unset, in which case type builds as 0 and id as null.
 */
package com.brinedor.adcommon.request;

public class AdRequest {

    private int type;
    private String id;

    public AdRequest(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int type() {
        return type;
    }

    public String getId() {

        return id;
    }

    public static class Builder {
        private int type;
        private String id;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(type, id);
        }
    }
}
