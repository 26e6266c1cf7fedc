/*
 * Wraps the server's version reply in one nested VersionEntity. Both classes are Serializable, so
 * the whole object can be serialized and passed along.
 */
package hg.zp.ui.bean;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionInfo implements Serializable {
    private VersionEntity version;

    public VersionEntity getVersion() {
        return version;
    }

    public static class VersionEntity implements Serializable {
        /**
         * Both version and version_name are strings; parse version before comparing it
         * numerically, since string order puts "10" before "9".
         */
        private String version;
        private String version_name;
        private String file_size;
        private String info;
        /**
         * downurl and file_size are kept as received; nothing here checks them.
         */
        private String downurl;

        public String getVersion() {
            return version;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getFile_size() {
            return file_size;
        }

        public String getInfo() {
            return info;
        }

        public String getDownurl() {
            return downurl;
        }
    }
}
