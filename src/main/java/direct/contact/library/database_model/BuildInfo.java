package direct.contact.library.database_model;

/**
 * Entity mapped to table build_info: a building name.
 */
public class BuildInfo {

    private Long id;
    private String name;

    public BuildInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
