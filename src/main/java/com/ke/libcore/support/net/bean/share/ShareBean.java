/*
 * Share description whose public fields BaseShareEntity.create reads. shareType is a numeric
 * string, and miniProgram, when present, supplies the mini-program id, path, fallback URL and
 * type.
 */
package com.ke.libcore.support.net.bean.share;

import java.util.List;

/**
 * Description: 分享对象
 */
public class ShareBean {
    public String title;
    public String imageUrl;
    public String description;
    public String schema;
    public String shareType;
    public List<String> shareChannel;

    public MiniProgramBean miniProgram;

    public static class MiniProgramBean {
        public String appId;
        public String defaultUrl;
        public int miniProgramType;
        public String pagePath;
    }
}
