package app.data.local;

import appdata.BioData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes and deletes rows of the biodata table, keyed by id.
 */
public final class BioDataDao implements BioDataSource {

    public final j1.j_2 database;

    public final j1.d_2<BioData> insertAdapter;

    public final j1.q_2 deleteAdapter;


    public BioDataDao(j1.j_2 database) {
        this.database = database;
        this.insertAdapter = new j1.d_2(database) {
            @Override
            public void d(o1.f_2 statement, Object obj) {
                BioData bioData = (BioData) obj;
                String str = bioData.id;
                if (str == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, str);
                }
                String str2 = bioData.secret;
                if (str2 == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, str2);
                }
            }

            @Override
            public String b() {
                // OR REPLACE makes a second insert with the same id overwrite the earlier row
                // instead of failing.
                return "INSERT OR REPLACE INTO `biodata` (`id`,`secret`) VALUES (?,?)";
            }
        };
        new AtomicBoolean(false);
        this.deleteAdapter = new j1.q_2(database) {
            @Override
            public String b() {
                // The single placeholder is bound to the id by the delete callable before it runs.
                return "DELETE FROM biodata WHERE id = ?";
            }
        };
    }


}
