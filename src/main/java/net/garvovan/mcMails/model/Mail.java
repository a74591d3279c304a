/*
 * All five fields are final and set only by the constructor, so a Mail cannot change once built
 * and can be passed between threads or stored as-is.
 */
package net.garvovan.mcMails.model;

import java.util.UUID;

/**
 * One mail from one player to another, as MailCommand makes it and SQLiteManager stores it.
 */
public class Mail {

    private final UUID sender;
    private final UUID receiver;
    private final String message;
    private final long timestamp;
    private final boolean delivered;

    /**
     * No argument is checked, so a null sender, receiver or message goes straight into its field.
     */
    public Mail(UUID sender, UUID receiver, String message, long timestamp, boolean delivered) {
        this.sender = sender;
        this.receiver = receiver;
        this.message = message;
        this.timestamp = timestamp;
        this.delivered = delivered;
    }

    public UUID getSender() {
        return sender;
    }

    public UUID getReceiver() {
        return receiver;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
