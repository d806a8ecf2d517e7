/*
 * Persistent alert record that AlertDao maps to table ALERT, one column per field in declaration
 * order. weatherEntityId links each row to its owning weather entity, and AlertDao's relation
 * query selects alerts by that value.
 */
package com.obralix.weathersdk.models.weather;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity(generateConstructors = false)
public class Alert {
    /**
     * A null id marks an unsaved alert: the DAO binds no key on insert, SQLite assigns one, and
     * updateKeyAfterInsert writes it back here.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Stored in a NOT NULL column, so an unset link is saved as 0, not as null.
     */
    private long weatherEntityId;
    private String title;
    private String description;
    private String severity;
    /**
     * time and expires are primitives stored NOT NULL, so an unset value is saved and reloaded as
     * 0.
     */
    private long time;
    private long expires;
    private String uri;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getWeatherEntityId() {
        return this.weatherEntityId;
    }

    public void setWeatherEntityId(long weatherEntityId) {
        this.weatherEntityId = weatherEntityId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSeverity() {
        return this.severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getExpires() {
        return this.expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
