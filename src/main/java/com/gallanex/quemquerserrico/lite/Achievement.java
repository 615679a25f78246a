package com.gallanex.quemquerserrico.lite;

/** Uma conquista, com o seu estado guardado nas preferências */
public final class Achievement {
    /** ID da conquista */
    private int id;
    /** Título da conquista */
    private String title;
    /** Descrição da conquista */
    private String description;
    /** Se a conquista foi desbloqueada */
    private boolean unlocked;


    /** Construtor da conquista */
    public Achievement(int id, String title, String description, boolean unlocked) {
        // All four fields are set only here and there is no setter, so a later unlock needs a new
        // instance.
        this.id = id;
        this.title = title;
        this.description = description;
        this.unlocked = unlocked;
    }

    /**
     * The tests read unlock state under the preference key "achievement_" plus this id.
     */
    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final boolean isUnlocked() {
        return unlocked;
    }

    /** The stored unlock is the only state kept, so achieved and unlocked are the same flag. */
    public final boolean isAchieved() {
        return unlocked;
    }
}
