package direct.contact.library.database_model;

/**
 * Entity mapped to table company_info: a company name.
 */
public class CompanyInfo {

    private Long id;
    private String name;

    public CompanyInfo() {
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
