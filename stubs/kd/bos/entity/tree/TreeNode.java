// Stand-in for the host platform.
package kd.bos.entity.tree;

public class TreeNode {
    private String id;
    private String text;

    public TreeNode() {
    }

    public TreeNode(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
