package hik.common.hi.core.server.client.main.entity;

/**
 * A menu entry the core service lists for a component.
 */
public class HiServiceMenu {
}
