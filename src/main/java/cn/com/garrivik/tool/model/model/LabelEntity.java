/*
 * Holds one named target: a display label and the address it stands for.
 */
package cn.com.garrivik.tool.model.model;

public class LabelEntity {
    public String label;
    public String address;

    public LabelEntity() {
    }

    public LabelEntity(String address, String label) {
        this.address = address;
        this.label = label;
    }
}
