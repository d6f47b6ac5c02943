/*
 * Gson maps the JSON text into this tree of mutable holders: a top-level object with a version
 * string, a built-in catalogue and a set of parts for building custom faces. The catalogue splits
 * into four categories. Each category is a list of named sorts whose entries carry text plus an
 * optional new marker. The custom parts are five flat lists of text-only entries. Getters return
 * the stored list references directly.
 */
package com.dorretix.emojibyabbc45255.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KaomojiBean {

    /**
     * The serialized names, not the Java field names, must match the JSON keys exactly and
     * case-sensitively. A key absent from the JSON leaves its field null, so callers that chain
     * through these getters need every section present.
     */
    @SerializedName("Kaomoji")
    private DefaultKaomojiBean defaultKaomojiBean;

    @SerializedName("Version")
    private String version;

    /**
     * The field has the same name as its type. Inside this class that identifier resolves to the
     * field where an expression is expected, which is why the setter below can assign it without
     * this.
     */
    @SerializedName("Custom")
    private CustomKaomojiBean CustomKaomojiBean;


    public DefaultKaomojiBean getDefaultKaomojiBean() {
        return defaultKaomojiBean;
    }

    public void setDefaultKaomojiBean(DefaultKaomojiBean defaultKaomojiBean) {
        this.defaultKaomojiBean = defaultKaomojiBean;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public CustomKaomojiBean getCustomKaomojiBean() {
        return CustomKaomojiBean;
    }

    public void setCustomKaomojiBean(CustomKaomojiBean customKaomojiBean) {
        CustomKaomojiBean = customKaomojiBean;
    }

    /**
     * Each of the four lists is one category whose elements are sorts addressed by position, so
     * the order of the JSON array fixes which index a caller must pass.
     */
    public class DefaultKaomojiBean {

        @SerializedName("FEELING")
        private List<SortBean> feelingSortBeanList;

        @SerializedName("ACTION")
        private List<SortBean> actionSortBeanList;

        @SerializedName("ANIMAL")
        private List<SortBean> animalSortBeanList;

        @SerializedName("MISC")
        private List<SortBean> miscSortBeanList;

        public List<SortBean> getMiscSortBeanList() {
            return miscSortBeanList;
        }

        public void setMiscSortBeanList(List<SortBean> miscSortBeanList) {
            this.miscSortBeanList = miscSortBeanList;
        }

        public List<SortBean> getAnimalSortBeanList() {
            return animalSortBeanList;
        }

        public void setAnimalSortBeanList(List<SortBean> animalSortBeanList) {
            this.animalSortBeanList = animalSortBeanList;
        }

        public List<SortBean> getActionSortBeanList() {
            return actionSortBeanList;
        }

        public void setActionSortBeanList(List<SortBean> actionSortBeanList) {
            this.actionSortBeanList = actionSortBeanList;
        }

        public List<SortBean> getFeelingSortBeanList() {
            return feelingSortBeanList;
        }

        public void setFeelingSortBeanList(List<SortBean> feelingSortBeanList) {
            this.feelingSortBeanList = feelingSortBeanList;
        }

        /**
         * One named group of entries within a category; KaomojiData copies this name onto every
         * item built from its content list.
         */
        public class SortBean {

            @SerializedName("content")
            private List<TextBean> textBeanList;

            public List<TextBean> getTextBeanList() {
                return textBeanList;
            }

            public void setTextBeanList(List<TextBean> textBeanList) {
                this.textBeanList = textBeanList;
            }

            @SerializedName("name")
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Distinct from CustomKaomojiBean.TextBean; only this entry type reads the newKaomoji
             * key.
             */
            public class TextBean {
                @SerializedName("text")
                private String text;

                /**
                 * Kept as a string, not a boolean: KaomojiData treats only the exact value "true"
                 * as set, so "True", "1" or a missing key all count as not new.
                 */
                @SerializedName("newKaomoji")
                private String newKaomoji;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getNewKaomoji() {
                    return newKaomoji;
                }

                public void setNewKaomoji(String newKaomoji) {
                    this.newKaomoji = newKaomoji;
                }
            }
        }
    }

    /**
     * Parts for assembling a face, each a flat list with no sort level. The declaration order here
     * (ARMS first) differs from the order KaomojiData uses, where index 0 is EYES and 3 is ARMS.
     */
    public class CustomKaomojiBean {

        @SerializedName("ARMS")
        private List<TextBean> armsBean;

        @SerializedName("EYES")
        private List<TextBean> eyesList;

        @SerializedName("CHEEKS")
        private List<TextBean> cheeksList;

        @SerializedName("MOUTH")
        private List<TextBean> mouthBean;

        @SerializedName("ITEMS")
        private List<TextBean> itemsBean;

        public List<TextBean> getEyesList() {
            return eyesList;
        }

        public void setEyesList(List<TextBean> eyesList) {
            this.eyesList = eyesList;
        }

        public List<TextBean> getCheeksList() {
            return cheeksList;
        }

        public void setCheeksList(List<TextBean> cheeksList) {
            this.cheeksList = cheeksList;
        }

        public List<TextBean> getMouthBean() {
            return mouthBean;
        }

        public void setMouthBean(List<TextBean> mouthBean) {
            this.mouthBean = mouthBean;
        }

        public List<TextBean> getArmsBean() {
            return armsBean;
        }

        public void setArmsBean(List<TextBean> armsBean) {
            this.armsBean = armsBean;
        }

        public List<TextBean> getItemsBean() {
            return itemsBean;
        }

        public void setItemsBean(List<TextBean> itemsBean) {
            this.itemsBean = itemsBean;
        }

        /**
         * Holds only the text of one part; Gson skips any other keys in the entry.
         */
        public class TextBean {
            @SerializedName("text")
            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
