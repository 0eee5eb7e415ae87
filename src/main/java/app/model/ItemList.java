/*
 * Holds an untyped list of items on top of BaseRecord, stored and returned as the same reference.
 */
package app.model;

import java.util.List;

/** 商品列表模型：保存商品列表信息 */
public final class ItemList extends BaseRecord {
    private List items;

    public final void setItems(List items) {
        this.items = items;
    }

    public final List getItems() {
        return items;
    }
}
