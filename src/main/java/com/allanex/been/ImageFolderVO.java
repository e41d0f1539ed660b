package com.allanex.been;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of local images, with the first image as its cover.
 */
public class ImageFolderVO {
    private String name = "";
    private String folderPath = "";
    private String firstImagePath = "";
    private List<ImageMediaVO> list = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public List<ImageMediaVO> getList() {
        return list;
    }

    public void setList(List<ImageMediaVO> list) {
        this.list = list;
    }
}
