/*
 * Parsed media record that flattens into NodeItem objects. A record with a non-null child list
 * yields one NodeItem per child, each taking that child's URLs; otherwise one NodeItem takes this
 * record's own URLs. Either way, the record's dimensions, owner and first caption are copied into
 * every item, so all children share the parent's size.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SubRepostInfo {
    public ImgVideoInfo edge_sidecar_to_children;
    public String display_url;
    public String video_url;
    public ImageDimensions dimensions;
    public UserInfo owner;
    public CaptionInfo edge_media_to_caption;

    public List<NodeItem> convertToNodeItemList() {
        List<NodeItem> nodes = new ArrayList<>();
        NodeItem nodeItem;
        // Both the wrapper and its list must be non-null to take this branch; an empty list then
        // yields an empty result, not a single item.
        if (edge_sidecar_to_children != null && edge_sidecar_to_children.edges != null) {
            int size = edge_sidecar_to_children.edges.size();
            for (int i = 0; i < size; i++) {
                nodeItem = new NodeItem();
                // Each child Node and its node field must be non-null, or this throws
                // NullPointerException.
                nodeItem.display_url = edge_sidecar_to_children.edges.get(i).node.display_url;
                nodeItem.video_url = edge_sidecar_to_children.edges.get(i).node.video_url;
                // The parent's dimensions are copied, not per-child ones; when dimensions is null,
                // both sizes stay 0.
                if (dimensions != null) {
                    nodeItem.imgHeight = dimensions.height;
                    nodeItem.imgWidth = dimensions.width;
                }
                if (owner != null) {
                    nodeItem.localUserName = owner.username;
                    nodeItem.localProfile = owner.profile_pic_url;
                }
                // Only the first caption entry's text is used; a null entry or node leaves
                // localCaptionText null.
                if (edge_media_to_caption != null && !edge_media_to_caption.edges.isEmpty()){
                    if (edge_media_to_caption.edges.get(0) != null) {
                        if (edge_media_to_caption.edges.get(0).node != null) {
                            nodeItem.localCaptionText = edge_media_to_caption.edges.get(0).node.text;
                        }
                    }
                }
                nodes.add(nodeItem);
            }
        } else {
            // A record with no child list becomes exactly one item built from its own display and
            // video URLs.
            nodeItem = new NodeItem();
            nodeItem.display_url = display_url;
            nodeItem.video_url = video_url;
            if (dimensions != null) {
                nodeItem.imgHeight = dimensions.height;
                nodeItem.imgWidth = dimensions.width;
            }
            if (owner != null) {
                nodeItem.localUserName = owner.username;
                nodeItem.localProfile = owner.profile_pic_url;
            }
            if (edge_media_to_caption!= null){
                if (!edge_media_to_caption.edges.isEmpty()) {
                    if (edge_media_to_caption.edges.get(0) != null) {
                        if (edge_media_to_caption.edges.get(0).node != null) {
                            nodeItem.localCaptionText = edge_media_to_caption.edges.get(0).node.text;
                        }
                    }
                }
            }

            nodes.add(nodeItem);
        }
        return nodes;
    }
}
