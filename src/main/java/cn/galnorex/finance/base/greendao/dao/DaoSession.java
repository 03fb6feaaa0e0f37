/*
 * Holds one DAO per entity type over a shared Database for a single unit of work. The constructor
 * clones each DaoConfig from DaoMaster's map so this session gets its own identity scope. It then
 * builds each DAO from its clone and registers each DAO under its entity class. The configs must
 * exist before the DAOs are built, and the DAOs before they are registered. Every DAO class read
 * here must already be registered in DaoMaster. clear drops the cached entities of this session
 * only, and the getters hand out the same DAO instances for the whole life of the session.
 */
package cn.galnorex.finance.base.greendao.dao;

import cn.galnorex.finance.model.bean.SearchBean;
import cn.galnorex.finance.model.bean.SignWhiteList;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.find.FindSignalListData;
import cn.galnorex.finance.model.bean.news.BannerBean;
import cn.galnorex.finance.model.bean.news.NewsItemBean;
import cn.galnorex.finance.model.bean.news.OptionalNewsItemBean;
import cn.galnorex.finance.model.bean.news.RelatedStocks;
import cn.galnorex.finance.model.bean.stock.IndexBean;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.stock.StockPrice;
import cn.galnorex.finance.model.bean.technology.TechnologyListData;
import cn.galnorex.finance.model.bean.user.UserInfoBean;
import cn.galnorex.finance.report.ReportRequest;
import cn.galnorex.finance.test.IntQuintuple;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

  /**
   * Per-session copies of DaoMaster's configs; each holds this session's identity scope, which
   * clear empties.
   */
  private final DaoConfig stockCategoryIdDaoConfig;
  private final DaoConfig stockCategoryItemDaoConfig;
  private final DaoConfig findSignalListDataDaoConfig;
  private final DaoConfig bannerBeanDaoConfig;
  private final DaoConfig newsItemBeanDaoConfig;
  private final DaoConfig optionalNewsItemBeanDaoConfig;
  private final DaoConfig relatedStocksDaoConfig;
  private final DaoConfig searchBeanDaoConfig;
  private final DaoConfig signWhiteListDaoConfig;
  private final DaoConfig indexBeanDaoConfig;
  private final DaoConfig stockBeanDaoConfig;
  private final DaoConfig stockPriceDaoConfig;
  private final DaoConfig technologyListDataDaoConfig;
  private final DaoConfig userInfoBeanDaoConfig;
  private final DaoConfig reportRequestDaoConfig;
  private final DaoConfig testBeanDaoConfig;

  /**
   * Each DAO is created once in the constructor and returned unchanged by its getter to every
   * caller.
   */
  private final StockCategoryIdDao stockCategoryIdDao;
  private final StockCategoryItemDao stockCategoryItemDao;
  private final FindSignalListDataDao findSignalListDataDao;
  private final BannerBeanDao bannerBeanDao;
  private final NewsItemBeanDao newsItemBeanDao;
  private final OptionalNewsItemBeanDao optionalNewsItemBeanDao;
  private final RelatedStocksDao relatedStocksDao;
  private final SearchBeanDao searchBeanDao;
  private final SignWhiteListDao signWhiteListDao;
  private final IndexBeanDao indexBeanDao;
  private final StockBeanDao stockBeanDao;
  private final StockPriceDao stockPriceDao;
  private final TechnologyListDataDao technologyListDataDao;
  private final UserInfoBeanDao userInfoBeanDao;
  private final ReportRequestDao reportRequestDao;
  private final TestBeanDao testBeanDao;

  /**
   * daoConfigMap is DaoMaster's map keyed by DAO class, and type chooses how entities loaded
   * through this session are cached.
   */
  public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
      daoConfigMap) {
    // Stores the database that every DAO of this session works on.
    super(db);

    // Cloning leaves DaoMaster's config untouched, so two sessions never share an identity scope.
    // A DAO class absent from the map makes get return null, and the clone call then throws a
    // NullPointerException.
    stockCategoryIdDaoConfig = daoConfigMap.get(StockCategoryIdDao.class).clone();
    // Builds the cache for the requested scope type on this session's clone only.
    stockCategoryIdDaoConfig.initIdentityScope(type);

    stockCategoryItemDaoConfig = daoConfigMap.get(StockCategoryItemDao.class).clone();
    stockCategoryItemDaoConfig.initIdentityScope(type);

    findSignalListDataDaoConfig = daoConfigMap.get(FindSignalListDataDao.class).clone();
    findSignalListDataDaoConfig.initIdentityScope(type);

    bannerBeanDaoConfig = daoConfigMap.get(BannerBeanDao.class).clone();
    bannerBeanDaoConfig.initIdentityScope(type);

    newsItemBeanDaoConfig = daoConfigMap.get(NewsItemBeanDao.class).clone();
    newsItemBeanDaoConfig.initIdentityScope(type);

    optionalNewsItemBeanDaoConfig = daoConfigMap.get(OptionalNewsItemBeanDao.class).clone();
    optionalNewsItemBeanDaoConfig.initIdentityScope(type);

    relatedStocksDaoConfig = daoConfigMap.get(RelatedStocksDao.class).clone();
    relatedStocksDaoConfig.initIdentityScope(type);

    searchBeanDaoConfig = daoConfigMap.get(SearchBeanDao.class).clone();
    searchBeanDaoConfig.initIdentityScope(type);

    signWhiteListDaoConfig = daoConfigMap.get(SignWhiteListDao.class).clone();
    signWhiteListDaoConfig.initIdentityScope(type);

    indexBeanDaoConfig = daoConfigMap.get(IndexBeanDao.class).clone();
    indexBeanDaoConfig.initIdentityScope(type);

    stockBeanDaoConfig = daoConfigMap.get(StockBeanDao.class).clone();
    stockBeanDaoConfig.initIdentityScope(type);

    stockPriceDaoConfig = daoConfigMap.get(StockPriceDao.class).clone();
    stockPriceDaoConfig.initIdentityScope(type);

    technologyListDataDaoConfig = daoConfigMap.get(TechnologyListDataDao.class).clone();
    technologyListDataDaoConfig.initIdentityScope(type);

    userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
    userInfoBeanDaoConfig.initIdentityScope(type);

    reportRequestDaoConfig = daoConfigMap.get(ReportRequestDao.class).clone();
    reportRequestDaoConfig.initIdentityScope(type);

    testBeanDaoConfig = daoConfigMap.get(TestBeanDao.class).clone();
    // All sixteen configs are ready here, before any DAO below is constructed from them.
    testBeanDaoConfig.initIdentityScope(type);

    // Each DAO receives its own cloned config and this session, which ties its caching to this
    // session rather than to DaoMaster.
    stockCategoryIdDao = new StockCategoryIdDao(stockCategoryIdDaoConfig, this);
    stockCategoryItemDao = new StockCategoryItemDao(stockCategoryItemDaoConfig, this);
    findSignalListDataDao = new FindSignalListDataDao(findSignalListDataDaoConfig, this);
    bannerBeanDao = new BannerBeanDao(bannerBeanDaoConfig, this);
    newsItemBeanDao = new NewsItemBeanDao(newsItemBeanDaoConfig, this);
    optionalNewsItemBeanDao = new OptionalNewsItemBeanDao(optionalNewsItemBeanDaoConfig, this);
    relatedStocksDao = new RelatedStocksDao(relatedStocksDaoConfig, this);
    searchBeanDao = new SearchBeanDao(searchBeanDaoConfig, this);
    signWhiteListDao = new SignWhiteListDao(signWhiteListDaoConfig, this);
    indexBeanDao = new IndexBeanDao(indexBeanDaoConfig, this);
    stockBeanDao = new StockBeanDao(stockBeanDaoConfig, this);
    stockPriceDao = new StockPriceDao(stockPriceDaoConfig, this);
    technologyListDataDao = new TechnologyListDataDao(technologyListDataDaoConfig, this);
    userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);
    reportRequestDao = new ReportRequestDao(reportRequestDaoConfig, this);
    testBeanDao = new TestBeanDao(testBeanDaoConfig, this);

    // Maps each entity class to its DAO, so session-level calls that take an entity find the right
    // DAO from the entity's class.
    registerDao(StockCategoryId.class, stockCategoryIdDao);
    registerDao(StockCategoryItem.class, stockCategoryItemDao);
    registerDao(FindSignalListData.class, findSignalListDataDao);
    registerDao(BannerBean.class, bannerBeanDao);
    registerDao(NewsItemBean.class, newsItemBeanDao);
    registerDao(OptionalNewsItemBean.class, optionalNewsItemBeanDao);
    registerDao(RelatedStocks.class, relatedStocksDao);
    registerDao(SearchBean.class, searchBeanDao);
    registerDao(SignWhiteList.class, signWhiteListDao);
    registerDao(IndexBean.class, indexBeanDao);
    registerDao(StockBean.class, stockBeanDao);
    registerDao(StockPrice.class, stockPriceDao);
    registerDao(TechnologyListData.class, technologyListDataDao);
    registerDao(UserInfoBean.class, userInfoBeanDao);
    registerDao(ReportRequest.class, reportRequestDao);
    // IntQuintuple entities are handled by testBeanDao.
    registerDao(IntQuintuple.class, testBeanDao);
  }

  /**
   * Empties the identity scope of every DAO in this session, so later loads read from the database
   * again. Other sessions keep their caches because their configs are separate clones.
   */
  public void clear() {
    stockCategoryIdDaoConfig.clearIdentityScope();
    stockCategoryItemDaoConfig.clearIdentityScope();
    findSignalListDataDaoConfig.clearIdentityScope();
    bannerBeanDaoConfig.clearIdentityScope();
    newsItemBeanDaoConfig.clearIdentityScope();
    optionalNewsItemBeanDaoConfig.clearIdentityScope();
    relatedStocksDaoConfig.clearIdentityScope();
    searchBeanDaoConfig.clearIdentityScope();
    signWhiteListDaoConfig.clearIdentityScope();
    indexBeanDaoConfig.clearIdentityScope();
    stockBeanDaoConfig.clearIdentityScope();
    stockPriceDaoConfig.clearIdentityScope();
    technologyListDataDaoConfig.clearIdentityScope();
    userInfoBeanDaoConfig.clearIdentityScope();
    reportRequestDaoConfig.clearIdentityScope();
    testBeanDaoConfig.clearIdentityScope();
  }

  /**
   * Each getter returns the DAO built in the constructor, and all of these DAOs share this
   * session's database.
   */
  public BannerBeanDao getBannerBeanDao() {
    return bannerBeanDao;
  }

  public FindSignalListDataDao getFindSignalListDataDao() {
    return findSignalListDataDao;
  }

  public IndexBeanDao getIndexBeanDao() {
    return indexBeanDao;
  }

  public NewsItemBeanDao getNewsItemBeanDao() {
    return newsItemBeanDao;
  }

  public OptionalNewsItemBeanDao getOptionalNewsItemBeanDao() {
    return optionalNewsItemBeanDao;
  }

  public RelatedStocksDao getRelatedStocksDao() {
    return relatedStocksDao;
  }

  public ReportRequestDao getReportRequestDao() {
    return reportRequestDao;
  }

  public SearchBeanDao getSearchBeanDao() {
    return searchBeanDao;
  }

  public SignWhiteListDao getSignWhiteListDao() {
    return signWhiteListDao;
  }

  public StockBeanDao getStockBeanDao() {
    return stockBeanDao;
  }

  public StockCategoryIdDao getStockCategoryIdDao() {
    return stockCategoryIdDao;
  }

  public StockCategoryItemDao getStockCategoryItemDao() {
    return stockCategoryItemDao;
  }

  public StockPriceDao getStockPriceDao() {
    return stockPriceDao;
  }

  public TechnologyListDataDao getTechnologyListDataDao() {
    return technologyListDataDao;
  }

  /**
   * Returns the DAO registered above for IntQuintuple entities.
   */
  public TestBeanDao getTestBeanDao() {
    return testBeanDao;
  }

  public UserInfoBeanDao getUserInfoBeanDao() {
    return userInfoBeanDao;
  }
}
