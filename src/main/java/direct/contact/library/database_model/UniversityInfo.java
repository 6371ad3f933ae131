package direct.contact.library.database_model;

/**
 * Entity mapped to table university_info: a university name.
 */
public class UniversityInfo {

    private Long id;
    private String name;

    public UniversityInfo() {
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
