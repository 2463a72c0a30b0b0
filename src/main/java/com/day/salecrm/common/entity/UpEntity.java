/*
 * Models a paged response envelope: a base path, page index and size, total pages and records, a
 * return code and message, and one nested ReturnDataBean payload. ReturnDataBean describes an
 * edition entry with its title, content, time, URL, type codes and an isMust flag. Both classes
 * are plain getter and setter beans with no logic. Totals and page counts are therefore never
 * recomputed here; they stay whatever the filler sets.
 */
package com.day.salecrm.common.entity;

public class UpEntity {

    private String basePath;
    private int pageIndex;
    private int pageSize;
    private int returnCode;
    /**
     * Stays null until setReturnData is called, and holds a single object rather than a list.
     */
    private ReturnDataBean returnData;
    private String returnMessage;
    /**
     * Stored independently of totalRecords and pageSize, and nothing here derives one from the
     * others. Setting totalRecords to 45 and pageSize to 10 leaves totalPages at 0 until it is set
     * explicitly.
     */
    private int totalPages;
    private int totalRecords;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    /**
     * Declared static, so a ReturnDataBean can be created on its own without an enclosing UpEntity
     * instance and attached afterwards through setReturnData.
     */
    public static class ReturnDataBean {

        private String editionContent;
        /**
         * Kept as a String, while uuid below is an int, so the two identifiers are not
         * interchangeable without conversion.
         */
        private String editionId;
        private String editionTime;
        private String editionTitle;
        private int editionType;
        private String editionUrl;
        private int groupType;
        /**
         * Stored as an int code; nothing in this class assigns meaning to its values.
         */
        private int isMust;
        private String typeName;
        private int uuid;

        public String getEditionContent() {
            return editionContent;
        }

        public void setEditionContent(String editionContent) {
            this.editionContent = editionContent;
        }

        public String getEditionId() {
            return editionId;
        }

        public void setEditionId(String editionId) {
            this.editionId = editionId;
        }

        public String getEditionTime() {
            return editionTime;
        }

        public void setEditionTime(String editionTime) {
            this.editionTime = editionTime;
        }

        public String getEditionTitle() {
            return editionTitle;
        }

        public void setEditionTitle(String editionTitle) {
            this.editionTitle = editionTitle;
        }

        public int getEditionType() {
            return editionType;
        }

        public void setEditionType(int editionType) {
            this.editionType = editionType;
        }

        public String getEditionUrl() {
            return editionUrl;
        }

        public void setEditionUrl(String editionUrl) {
            this.editionUrl = editionUrl;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public int getIsMust() {
            return isMust;
        }

        public void setIsMust(int isMust) {
            this.isMust = isMust;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getUuid() {
            return uuid;
        }

        public void setUuid(int uuid) {
            this.uuid = uuid;
        }
    }
}
