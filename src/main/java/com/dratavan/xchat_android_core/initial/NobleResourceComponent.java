/*
 * Serializable holder for one resource package: a zip download address, an integer version and a
 * configuration string. Gson maps it from JSON, and callers read it through plain getters and
 * setters.
 */
package com.dratavan.xchat_android_core.initial;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NobleResourceComponent implements Serializable {

        private String zipUrl;

        private int version;

        /**
         * Gson reads and writes this field under the key resConf. The Java field can be renamed,
         * but the annotation value must match the incoming JSON.
         */
        @SerializedName("resConf")
        private String resourceConfig;

        public String getZipUrl() {
                return zipUrl;
        }

        public void setZipUrl(String zipUrl) {
                this.zipUrl = zipUrl;
        }

        public int getVersion() {
                return version;
        }

        public void setVersion(int version) {
                this.version = version;
        }

        public String getResourceConfig() {
                return resourceConfig;
        }

        public void setResourceConfig(String resourceConfig) {
                this.resourceConfig = resourceConfig;
        }

        /**
         * Both strings are wrapped in single quotes. A null field prints as 'null' rather than
         * throwing.
         */
        @Override
        public String toString() {
                return "NobleResourceComponent{" +
                        "zipUrl='" + zipUrl + '\'' +
                        ", version=" + version +
                        ", resourceConfig='" + resourceConfig + '\'' +
                        '}';
        }
}
