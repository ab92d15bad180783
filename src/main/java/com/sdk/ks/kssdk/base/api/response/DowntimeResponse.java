package com.sdk.ks.kssdk.base.api.response;

/**
 * The maintenance window: start and end as "yyyy-MM-dd HH:mm:ss", and the text to show.
 */
public class DowntimeResponse implements IBaseGetResponse {
    private String start_time;
    private String end_time;
    private String content;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "DowntimeResponse{start_time=" + start_time + ", end_time=" + end_time + ", content=" + content + "}";
    }
}
