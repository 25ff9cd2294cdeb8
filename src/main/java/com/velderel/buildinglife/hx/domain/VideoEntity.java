package com.velderel.buildinglife.hx.domain;

/**
 * 视频实体
 *
 */
public class VideoEntity {
    /**
     *视频时间长度
     */
    public int duration;
    /**
     *视频大小
     */
    public int size;
    /**
     * 视频标题
     */
    public String title;
    /**
     *视频文件路径
     */
    public String filePath;
    /**
     * 视频id
     */
    public int ID;
}
