// Stands in for Doodle's cn.hzw.doodle.core.IDoodleSelectableItem: a selectable item (text,
// sticker). This stand-in draws paths only, so no such item is ever created.
package cn.hzw.doodle.core;

/**
 * This interface is empty. Doodle's declares selection methods.
 */
public interface IDoodleSelectableItem {
}
