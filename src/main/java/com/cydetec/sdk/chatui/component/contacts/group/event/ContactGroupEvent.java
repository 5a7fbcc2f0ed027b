package com.cydetec.sdk.chatui.component.contacts.group.event;

/**
 * Posted after a contact group was created, renamed, deleted or its members changed.
 */
public class ContactGroupEvent {
}
