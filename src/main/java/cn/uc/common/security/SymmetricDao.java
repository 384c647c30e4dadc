/*
 * Persistence contract for symmetric key records, saved whole and fetched by id.
 */
package cn.uc.common.security;

import java.io.Serializable;

/*
 * 对称密钥保存接口。
 */
public interface SymmetricDao {
	public void save(SymmetricKeyInfo keyInfo);

	public SymmetricKeyInfo get(Class<SymmetricKeyInfo> entityClass,
			Serializable id);
}
