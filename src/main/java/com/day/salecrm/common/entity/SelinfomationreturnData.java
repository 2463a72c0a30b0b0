/*
 * Carries one information item: its title, body text, picture reference, update time and hit
 * count. It also holds the sortTime inherited from SaleManagerMsg. toString joins that sortTime
 * with the title into a short tag.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;

/**
 * SaleManagerMsg does not implement Serializable, so Java serialization skips the inherited
 * sortTime. On reading back, sortTime is restored through SaleManagerMsg's no-argument constructor
 * and is left null.
 */
public class SelinfomationreturnData extends SaleManagerMsg implements Serializable
{
    /**
     * Fixed so that serialized instances stay readable across builds; changing it breaks reading
     * previously written streams.
     */
    private static final long serialVersionUID = -7761654772960951674L;
        private String userId;

        private Long informationId;
        private String informationInfo;

        private String informationTitle;
        private String informationUptime;
        private String informationPic;
        /**
         * Boxed and preset to 0, so a fresh instance reports zero hits, yet setInformationHits can
         * still store null.
         */
        private Integer informationHits = 0;

        public SelinfomationreturnData() {
        }

        public String getUserId() {
            return this.userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Integer getInformationHits() {
            return this.informationHits;
        }

        public void setInformationHits(Integer informationHits) {
            this.informationHits = informationHits;
        }

        public Long getInformationId() {
            return this.informationId;
        }

        public void setInformationId(Long informationId) {
            this.informationId = informationId;
        }

        public String getInformationInfo() {
            return this.informationInfo;
        }

        public void setInformationInfo(String informationInfo) {
            this.informationInfo = informationInfo;
        }

        public String getInformationTitle() {
            return this.informationTitle;
        }

        public void setInformationTitle(String informationTitle) {
            this.informationTitle = informationTitle;
        }

        public String getInformationUptime() {
            return this.informationUptime;
        }

        public void setInformationUptime(String informationUptime) {
            this.informationUptime = informationUptime;
        }

        public String getInformationPic() {
            return this.informationPic;
        }

        public void setInformationPic(String informationPic) {
            this.informationPic = informationPic;
        }

        @Override
        public String toString() {
            return "MsgCenter{sortTime='" + this.getSortTime()+"'"+"message='" + this.informationTitle + '\'' + '}';
        }
}
